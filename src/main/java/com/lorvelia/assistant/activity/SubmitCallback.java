package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply to a tender: the waiting dialog closes; once accepted (errorCode 0) the form closes,
 * otherwise the server's message shows.
 */
class SubmitCallback extends HttpRequestListener {

    private final ZB_SendZhaoBiaoActivity activity;

    SubmitCallback(ZB_SendZhaoBiaoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.submitDialog.dismiss();
        if (result.optInt("errorCode", -1) == 0) {
            new ToastUtil(activity, "发布成功，我们会尽快为您安排装修公司");
            activity.finish();
        } else {
            new ToastUtil(activity, result.optString("data"));
        }
    }

    @Override
    public void onHttpError() {
        activity.submitDialog.dismiss();
        new ToastUtil(activity, "网络出现问题啦\n请重试");
    }
}
