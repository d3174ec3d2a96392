package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The search screen's back button.
 */
class LeftButtonClickListener implements View.OnClickListener {

    private final SerchIndexActivity activity;

    LeftButtonClickListener(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
