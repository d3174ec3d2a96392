package com.lorvelia.assistant.activity;

import android.content.DialogInterface;

import com.lorvelia.app.To8toApplication;

/**
 * A budget picked in the tender form's list (the application's budget options, in order): the
 * form sends its id and shows its name.
 */
class BudgetSelectListener implements DialogInterface.OnClickListener {

    private final ZB_SendZhaoBiaoActivity activity;
    private final String[] items;

    BudgetSelectListener(ZB_SendZhaoBiaoActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.budgetValue = String.valueOf(To8toApplication.getInstance().ysOptions.get(which).id);
        activity.budgetText.setText(items[which]);
    }
}
