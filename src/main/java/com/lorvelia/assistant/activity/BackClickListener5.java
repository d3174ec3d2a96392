package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The back button of the collects screen closes it.
 */
class BackClickListener5 implements View.OnClickListener {

    private final CollectActivity activity;

    BackClickListener5(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
