package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The budget was backed up; the server's ledger is read back to close the sync.
 */
class DesignUploadCallback extends HttpRequestListener {

    private final ZxlcActivity activity;

    DesignUploadCallback(ZxlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.loadTotalBill();
    }

    @Override
    public void onHttpError() {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "同步失败，请稍后再试");
    }
}
