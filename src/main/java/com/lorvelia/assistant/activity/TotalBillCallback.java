package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The server's ledger after a sync: the sync is done, with as many entries as the server keeps.
 */
class TotalBillCallback extends HttpRequestListener {

    private final ZxlcActivity activity;

    TotalBillCallback(ZxlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.progressDialog.dismiss();
        JSONArray bills = result.optJSONArray("data");
        new ToastUtil(activity, "同步成功，共" + (bills == null ? 0 : bills.length()) + "笔账目");
    }

    @Override
    public void onHttpError() {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "同步失败，请稍后再试");
    }
}
