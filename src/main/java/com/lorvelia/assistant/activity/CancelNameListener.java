package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The rename screen's back button: leaves the name as it was.
 */
class CancelNameListener implements View.OnClickListener {

    private final EditeUserNameActivity activity;

    CancelNameListener(EditeUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
