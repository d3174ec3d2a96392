package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of an answer sent: once taken, the answer form closes with result 2.
 */
class SubmitAnswerCallback extends AskReplyCallback {

    SubmitAnswerCallback(Wd_ToAnserActivity activity) {
        super(activity, activity.progressDialog);
    }

    @Override
    void accepted(JSONObject reply) {
        new ToastUtil(activity, "回答成功");
        activity.setResult(2);
        activity.finish();
    }
}
