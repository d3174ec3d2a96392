package com.lorvelia.assistant.activity;

/**
 * The rename screen's back button: leaves the name as it was.
 */
class CancelNameListener extends BackClickListener {

    CancelNameListener(EditeUserNameActivity activity) {
        super(activity);
    }
}
