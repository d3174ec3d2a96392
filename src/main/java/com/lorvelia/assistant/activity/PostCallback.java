package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The diary was sent: "noLogin" as data means the server knows no such user; otherwise the diary
 * is posted and the screen closes with RESULT_OK.
 */
class PostCallback extends HttpRequestListener {

    private final XierizhiActivity activity;

    PostCallback(XierizhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.progressDialog.dismiss();
        if ("noLogin".equals(result.optString("data"))) {
            new ToastUtil(activity, "您还未登陆，请登陆");
            return;
        }
        new ToastUtil(activity, "发表成功");
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }

    @Override
    public void onHttpError() {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "发表失败，请重试");
    }
}
