package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.util.NetworkUtil;

/**
 * The decoration-guarantee form's phone button: calls the service line.
 */
class ZxbZdClickListener implements View.OnClickListener {

    private final ZXBActivity activity;

    ZxbZdClickListener(ZXBActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        NetworkUtil.callPhone("4000000002", activity);
    }
}
