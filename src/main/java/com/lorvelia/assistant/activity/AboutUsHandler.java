package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.util.ToastUtil;

/**
 * Shows the text of a follow result (what 1, the text in obj) on the about screen.
 */
class AboutUsHandler extends Handler {

    private final AboutUsActivity activity;

    AboutUsHandler(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1 && msg.obj != null) {
            new ToastUtil(activity, msg.obj.toString());
        }
    }
}
