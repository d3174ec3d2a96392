package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The picked photos changed (message 0): the grid shows them again.
 */
class PhotoHandler extends Handler {

    private final LongPhotoItemActivity activity;

    PhotoHandler(LongPhotoItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            activity.adapter.notifyDataSetChanged();
        }
    }
}
