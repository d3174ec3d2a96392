package com.lorvelia.steward.util;

import android.app.Activity;
import android.app.AlertDialog;

/**
 * A notice the user has to acknowledge; it shows as soon as it is made.
 */
public class TipNotice {

    public TipNotice(Activity activity, String message) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
