/*
 * Chains the sync: once the ledger upload completes, ZxlcActivity.uploadSettings runs next; on an
 * HTTP error the chain stops, the progress dialog closes and a toast reports the failure.
 */
package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The ledger entries were backed up; the budget goes up next.
 */
class BillUploadCallback extends HttpRequestListener {

    private final ZxlcActivity activity;

    BillUploadCallback(ZxlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.uploadSettings();
    }

    @Override
    public void onHttpError() {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "同步失败，请稍后再试");
    }
}
