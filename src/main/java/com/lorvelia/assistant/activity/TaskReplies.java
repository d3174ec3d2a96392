package com.lorvelia.assistant.activity;

import android.content.Context;
import android.os.Message;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * Reads the reply a request task hands its screen's handler.
 */
final class TaskReplies {

    private TaskReplies() {
    }

    /**
     * The reply when the server took the request (errorCode 0); otherwise null, once the user has
     * been told why: no network, or the server's message (the refusal given when it has none).
     */
    static JSONObject accepted(Message msg, Context context, String refusal) {
        JSONObject reply = msg.what == RequestTask.SUCCESS ? (JSONObject) msg.obj : null;
        if (reply == null) {
            new ToastUtil(context, "网络不给力，请稍后再试");
            return null;
        }
        if (reply.optInt("errorCode", -1) != 0) {
            new ToastUtil(context, reply.optString("data", refusal));
            return null;
        }
        return reply;
    }
}
