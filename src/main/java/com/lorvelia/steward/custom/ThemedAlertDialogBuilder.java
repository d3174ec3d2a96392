/*
 * Shows an AlertDialog as usual, then recolors the platform's title divider and title text with
 * the app's main color. The views are looked up by their platform resource names after show, once
 * the dialog's views exist. Any of them that the current platform lacks is skipped.
 */
package com.lorvelia.steward.custom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

/**
 * *AlertDialog颜色改为主色
 */
public class ThemedAlertDialogBuilder extends AlertDialog.Builder {
    private Context context;
    public ThemedAlertDialogBuilder(Context context) {
        super(context);
        this.context=context;
    }

    @Override
    public AlertDialog show() {
        AlertDialog dialog = super.show();
        Resources res = context.getResources();

        // Color the divider between title and content
        int titleDividerId = res.getIdentifier("titleDivider", "id",
                "android");
        // getIdentifier returns 0 when the platform has no such id, and findViewById returns null
        // when the dialog layout does not use it.
        if (titleDividerId != 0) {
            View titleDivider = dialog.findViewById(titleDividerId);
            if (titleDivider != null) {
                titleDivider.setBackgroundColor(res.getColor(R.color.main_color));
            }
        }

        // Color the title
        int alertTitleId = res.getIdentifier("alertTitle", "id", "android");
        if (alertTitleId != 0) {
            TextView alertTitle = (TextView) dialog.findViewById(alertTitleId);
            if (alertTitle != null) {
                alertTitle.setTextColor(res.getColor(R.color.main_color)); // Text color
            }
        }
        return dialog;
    }
}
