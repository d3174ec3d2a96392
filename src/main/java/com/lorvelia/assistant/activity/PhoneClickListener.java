/*
 * Dials the phone number shown on the tapped text view.
 */
package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.TextView;

import com.lorvelia.util.NetworkUtil;

/**
 * The about screen's phone number: opens the dialer with it.
 */
class PhoneClickListener implements View.OnClickListener {

    private final AboutUsActivity activity;

    PhoneClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Everything except digits is removed first, so a label such as "400-123 456" is dialled
        // as "400123456".
        NetworkUtil.dial(((TextView) v).getText().toString().replaceAll("[^0-9]", ""), activity);
    }
}
