package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The cancel button of a screen's choice dialog: the dialog closes and nothing changes.
 */
class CancelListener implements DialogInterface.OnClickListener {

    CancelListener(Activity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
