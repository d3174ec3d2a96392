package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply to a form a screen sent with a RequestTask: accepted when it came with errorCode 0;
 * otherwise the server's message shows, or the network's when there was no reply.
 */
abstract class ReplyHandler extends Handler {

    final Activity activity;

    ReplyHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        done();
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "网络出现问题啦\n请重试");
            return;
        }
        JSONObject reply = (JSONObject) msg.obj;
        if (reply.optInt("errorCode", -1) == 0) {
            accepted();
        } else {
            new ToastUtil(activity, reply.optString("data"));
        }
    }

    /**
     * Runs first on any reply, e.g. to close the waiting dialog.
     */
    void done() {
    }

    abstract void accepted();
}
