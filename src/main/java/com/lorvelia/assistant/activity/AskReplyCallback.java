package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.app.ProgressDialog;

import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * A reply of the question-and-answer service ({"code", "msg", ...}): the screen's progress goes
 * away; code 0 is taken by the subclass, any other code or no reply is told to the user.
 */
abstract class AskReplyCallback implements JsonCallback {

    final Activity activity;
    private final ProgressDialog progress;

    AskReplyCallback(Activity activity, ProgressDialog progress) {
        this.activity = activity;
        this.progress = progress;
    }

    abstract void accepted(JSONObject reply);

    /**
     * What the screen undoes when the service did not take the request.
     */
    void refused() {
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        if (progress != null) {
            progress.dismiss();
        }
        if (json.optInt("code", -1) == 0) {
            accepted(json);
        } else {
            new ToastUtil(activity, json.optString("msg", "提交失败"));
            refused();
        }
    }

    @Override
    public void onFailure(Exception e, String message) {
        if (progress != null) {
            progress.dismiss();
        }
        new ToastUtil(activity, "网络不给力，请稍后再试");
        refused();
    }
}
