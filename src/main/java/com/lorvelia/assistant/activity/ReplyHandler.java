package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

/**
 * The reply to a form a screen sent with a RequestTask: accepted when the server took it
 * (TaskReplies tells the user why not otherwise).
 */
abstract class ReplyHandler extends Handler {

    final Activity activity;

    ReplyHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        done();
        if (TaskReplies.accepted(msg, activity, "提交失败，请稍后再试") != null) {
            accepted();
        }
    }

    /**
     * Runs first on any reply, e.g. to close the waiting dialog.
     */
    void done() {
    }

    abstract void accepted();
}
