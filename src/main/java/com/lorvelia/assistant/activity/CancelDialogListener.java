package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.DialogInterface;

/**
 * The "cancel" answer of the no-network dialog: closes it.
 */
class CancelDialogListener implements DialogInterface.OnClickListener {

    private final Activity activity;

    CancelDialogListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
