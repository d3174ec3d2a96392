package com.lorvelia.assistant.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.bean.ZhaoBiao;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of tenders arrived: it joins the list. A full page lets the next one load at the end of
 * the list; a shorter one is the last, and the loading footer goes.
 */
class ZbLoadCallback extends HttpRequestListener {

    private final ZB_NewListActivity activity;

    ZbLoadCallback(ZB_NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        List<ZhaoBiao> page = new Gson().fromJson(result.optString("data", "[]"), new TypeToken<List<ZhaoBiao>>() {
        }.getType());
        activity.items.addAll(page);
        activity.adapter.notifyDataSetChanged();
        finished();
        boolean more = page.size() >= activity.pageSize;
        activity.listView.setUp_state(more ? 1 : 0);
        activity.listView.footerView.setVisibility(more ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onHttpError() {
        finished();
        new ToastUtil(activity, "网络出现问题啦\n请重试");
    }

    private void finished() {
        activity.loading = false;
        activity.listView.onRefreshComplete();
    }
}
