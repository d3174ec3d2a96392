package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The feedback screen's messages: the feedback task's result (a failure or refusal is told at
 * once), and the what-1 message without a reply posted 2 s after sending, which thanks the user
 * and closes the screen unless the sending failed.
 */
class FeedbackHandler extends Handler {

    private final YiJianFanKuiActivity activity;
    private boolean failed;

    FeedbackHandler(YiJianFanKuiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == RequestTask.FAILURE) {
            failed = true;
            new ToastUtil(activity, "提交失败，请检查网络后重试");
        } else if (msg.obj instanceof JSONObject) {
            JSONObject reply = (JSONObject) msg.obj;
            if (reply.optInt("errorCode", -1) != 0) {
                failed = true;
                new ToastUtil(activity, reply.optString("data", "提交失败"));
            }
        } else {
            if (!failed && !activity.isFinishing()) {
                new ToastUtil(activity, "提交成功，感谢您的反馈");
                activity.finish();
            }
            failed = false;
        }
    }
}
