package com.lorvelia.assistant.activity;

import android.content.DialogInterface;

/**
 * A fee type was picked in the dialog (zxlc_ys_title order); it counts once confirmed.
 */
class TypeSelectListener implements DialogInterface.OnClickListener {

    private final ZxlcjzActivity activity;

    TypeSelectListener(ZxlcjzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.selectedTypeIndex = which;
    }
}
