package com.lorvelia.assistant.activity;

import android.content.DialogInterface;

/**
 * The budget picked in the tender form stays.
 */
class BudgetConfirmListener implements DialogInterface.OnClickListener {

    BudgetConfirmListener(ZB_SendZhaoBiaoActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
