package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.assistant.activity.net.LoadListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The end of a ledger load of the details screen: the progress overlay goes away.
 */
class ResponseListener extends LoadListener {

    private final ZxlcmxActivity activity;

    ResponseListener(ZxlcmxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.progressLayout.setVisibility(View.GONE);
    }

    @Override
    public void onHttpError() {
        activity.progressLayout.setVisibility(View.GONE);
        new ToastUtil(activity, "网络出现问题啦\n请重试");
    }
}
