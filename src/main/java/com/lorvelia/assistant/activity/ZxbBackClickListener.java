package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The decoration-guarantee form's back button.
 */
class ZxbBackClickListener implements View.OnClickListener {

    private final ZXBActivity activity;

    ZxbBackClickListener(ZXBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
