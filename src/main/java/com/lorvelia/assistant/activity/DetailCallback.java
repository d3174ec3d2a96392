/*
 * Fills the tender detail screen from a server reply. The progress bar hides on every outcome. The
 * fields of the "data" object then go into the screen's four text views, or a toast says why they
 * cannot.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The tender asked for by its id arrived ("data"): its date, title, note and content show.
 */
class DetailCallback extends HttpRequestListener {

    private final ZB_biaoDetaileActivity activity;

    DetailCallback(ZB_biaoDetaileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        // Hidden first, so the spinner stops whether or not the reply holds a tender.
        activity.progressBar.setVisibility(View.GONE);
        JSONObject tender = result.optJSONObject("data");
        // If "data" is not an object, its text is shown as the message, or a not-found default if
        // it has none; the views keep what they held.
        if (tender == null) {
            new ToastUtil(activity, result.optString("data", "没有找到该招标"));
            return;
        }
        activity.dateView.setText(tender.optString("date"));
        activity.titleView.setText(tender.optString("title"));
        activity.noteView.setText(tender.optString("note"));
        activity.contentView.setText(tender.optString("content"));
    }

    @Override
    public void onHttpError() {
        activity.progressBar.setVisibility(View.GONE);
        new ToastUtil(activity, "网络出现问题啦\n请重试");
    }
}
