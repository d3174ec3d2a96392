package com.lorvelia.assistant.activity;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * The number typed in the coupon's phone dialog is sent to the seller, if it is one.
 */
class PhoneDialogConfirmListener implements DialogInterface.OnClickListener {

    private final YHJInfoactivity activity;
    private final View view;

    PhoneDialogConfirmListener(YHJInfoactivity activity, View view) {
        this.activity = activity;
        this.view = view;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.phoneInput = (EditText) view.findViewById(R.id.et_phone);
        activity.phoneNumber = activity.phoneInput.getText().toString().trim();
        activity.submitPhoneAndContact();
    }
}
