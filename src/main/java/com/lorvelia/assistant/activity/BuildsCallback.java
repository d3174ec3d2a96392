/*
 * Takes one page of companies from the reply's data array, appends it to FindCompanyActivity's
 * list, refreshes the adapter and ends the pull; the hint shows only while the whole list is still
 * empty.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.bean.Exper;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of companies arrived: it joins the list and the pull ends; with no company at all the
 * hint shows.
 */
class BuildsCallback extends HttpRequestListener {

    private final FindCompanyActivity activity;

    BuildsCallback(FindCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        // A missing data field parses as [], so the page is empty and nothing is added.
        List<Exper> page = new Gson().fromJson(result.optString("data", "[]"), new TypeToken<List<Exper>>() {
        }.getType());
        activity.experList.addAll(page);
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
        // The hint follows the whole list, not the page, so an empty later page keeps the hint
        // hidden.
        activity.tipView.setVisibility(activity.experList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpError() {
        // On error the list stays as it was; only the pull indicator stops.
        activity.pullToRefreshList.onRefreshComplete();
        new ToastUtil(activity, "网络不佳,请稍后再试");
    }
}
