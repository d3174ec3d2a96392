package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The picture list's first load, posted once the screen is set up.
 */
class PictureHandler extends Handler {

    static final int FIRST_LOAD = 1;

    private final PictruesActivity3 activity;

    PictureHandler(PictruesActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == FIRST_LOAD) {
            activity.refresh();
        }
    }
}
