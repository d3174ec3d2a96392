/*
 * Takes the budget stored on the server and saves it on the device. Each fee field of "data" is
 * copied into a new Budget, which DataLoader saves under key 7. The progress dialog closes on
 * success, on a missing budget and on a network error.
 */
package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.bean.Budget;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The budget kept on the server, by the fields it was sent with (design, zhuangxiu, zhucai,
 * ruanzhuang, jiadian, other): it replaces the budget on the device.
 */
class EstimateCallback extends HttpRequestListener {

    private final ZxlcActivity activity;

    EstimateCallback(ZxlcActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        activity.progressDialog.dismiss();
        JSONObject data = result.optJSONObject("data");
        // No "data" object means no budget was ever saved. The local budget stays as it was.
        if (data == null) {
            new ToastUtil(activity, "您还没有保存过预算");
            return;
        }
        Budget budget = new Budget();
        // A missing field becomes "0" rather than an empty string. A value that is present is
        // copied as the server sent it.
        budget.setDesignFee(data.optString("design", "0"));
        budget.setCompanyFee(data.optString("zhuangxiu", "0"));
        budget.setMaterialFee(data.optString("zhucai", "0"));
        budget.setSoftFee(data.optString("ruanzhuang", "0"));
        budget.setApplianceFee(data.optString("jiadian", "0"));
        budget.setOtherFee(data.optString("other", "0"));
        DataLoader.save(7, budget, activity, null);
        new ToastUtil(activity, "预算已获取");
    }

    @Override
    public void onHttpError() {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "获取失败，请稍后再试");
    }
}
