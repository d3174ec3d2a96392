package com.lorvelia.assistant.activity;

import android.content.DialogInterface;

/**
 * The budget dialog of the tender form is cancelled: no budget is sent ("0") and the form asks for
 * one again.
 */
class BudgetCancelListener implements DialogInterface.OnClickListener {

    private final ZB_SendZhaoBiaoActivity activity;

    BudgetCancelListener(ZB_SendZhaoBiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.budgetValue = "0";
        activity.budgetText.setText(activity.defaultBudget);
        dialog.dismiss();
    }
}
