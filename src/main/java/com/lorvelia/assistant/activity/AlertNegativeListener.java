package com.lorvelia.assistant.activity;

/**
 * The home screen's "cancel" answer of the no-network dialog.
 */
class AlertNegativeListener extends CancelDialogListener {

    AlertNegativeListener(HomeActivity2 activity) {
        super(activity);
    }
}
