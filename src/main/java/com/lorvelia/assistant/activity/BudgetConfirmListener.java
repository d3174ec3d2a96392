package com.lorvelia.assistant.activity;

/**
 * The budget picked in the tender form stays.
 */
class BudgetConfirmListener extends CancelListener {

    BudgetConfirmListener(ZB_SendZhaoBiaoActivity activity) {
        super(activity);
    }
}
