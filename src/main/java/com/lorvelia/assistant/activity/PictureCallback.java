package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.PicGroup;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of picture groups: a fresh load ("1") takes the place of the list, a next page ("0") is
 * added to it. A page shorter than 15 is the last. With no reply the page is asked for again on
 * the next pull.
 */
class PictureCallback implements JsonCallback {

    private static final int PAGE_SIZE = 15;

    private final PictruesActivity3 activity;
    private final String type;

    PictureCallback(PictruesActivity3 activity, String type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        activity.loading = false;
        activity.refreshLayout.onRefreshComplete();
        List<PicGroup> groups = null;
        if (json.optJSONArray("data") != null) {
            groups = new Gson().fromJson(json.optJSONArray("data").toString(), new TypeToken<List<PicGroup>>() {
            }.getType());
        }
        if ("1".equals(type)) {
            activity.pictures.clear();
        }
        if (groups != null) {
            activity.pictures.addAll(groups);
        }
        activity.noMore = groups == null || groups.size() < PAGE_SIZE;
        activity.picAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.loading = false;
        activity.page--;
        activity.refreshLayout.onRefreshComplete();
        new ToastUtil(activity, "网络不给力，请稍后再试");
    }
}
