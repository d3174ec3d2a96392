/*
 * Ends a quote request on the main thread: the waiting dialog closes first, then the reply decides
 * which message shows.
 */
package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The quote service's reply ({"status", "content"}): status 1 tells the quote's total and closes
 * the form; otherwise the service's message shows.
 */
class ThreeJingHandler extends Handler {

    private final ThreeJingZhunBaojiaActivity activity;

    ThreeJingHandler(ThreeJingZhunBaojiaActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.progressDialog.dismiss();
        // Any message other than RequestTask.SUCCESS counts as no reply, so the user is told the
        // network failed.
        JSONObject reply = msg.what == RequestTask.SUCCESS ? (JSONObject) msg.obj : null;
        if (reply == null) {
            new ToastUtil(activity, "网络不给力，请稍后再试");
        } else if (reply.optInt("status") == 1 && reply.optJSONObject("content") != null) {
            new ToastUtil(activity, "您的装修报价约为" + reply.optJSONObject("content").optLong("total")
                    + "元，稍后将有专人与您联系");
            activity.finish();
        } else {
            // When there is no "content", the fallback 报价失败 shows.
            new ToastUtil(activity, reply.optString("content", "报价失败"));
        }
    }
}
