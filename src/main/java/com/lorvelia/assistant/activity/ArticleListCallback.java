package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.ArticleBean;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * A page of articles under "data": the first page takes the place of the list, later ones are
 * added to it. A page that did not come is asked for again on the next pull.
 */
class ArticleListCallback implements JsonCallback {

    private final ArticleListActivity activity;

    ArticleListCallback(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        activity.listView.onRefreshComplete();
        if (activity.page == 1) {
            activity.articles.clear();
        }
        if (json.optJSONArray("data") != null) {
            List<ArticleBean> page = new Gson().fromJson(json.optJSONArray("data").toString(),
                    new TypeToken<List<ArticleBean>>() {
                    }.getType());
            activity.articles.addAll(page);
            if (page.isEmpty() && activity.page > 1) {
                activity.page--;
                activity.listView.t("已加载全部");
            }
        }
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.listView.onRefreshComplete();
        if (activity.page > 1) {
            activity.page--;
        }
        new ToastUtil(activity, "网络不给力，请稍后再试");
    }
}
