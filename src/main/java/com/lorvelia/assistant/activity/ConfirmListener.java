package com.lorvelia.assistant.activity;

import android.content.DialogInterface;

/**
 * The picked fee type is confirmed: the entry takes it (types count from 1) and shows its name.
 */
class ConfirmListener implements DialogInterface.OnClickListener {

    private final ZxlcjzActivity activity;

    ConfirmListener(ZxlcjzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.type = activity.selectedTypeIndex + 1;
        activity.typeView.setText(activity.typeName(activity.type));
        dialog.dismiss();
    }
}
