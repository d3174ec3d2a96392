package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.ArticleBean;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of articles arrived: it joins the list and the pull ends; an empty page means there are
 * no more.
 */
class ArticleListCallback extends HttpRequestListener {

    private final ArticleListActivity activity;

    ArticleListCallback(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        List<ArticleBean> page = new Gson().fromJson(result.optString("data", "[]"),
                new TypeToken<List<ArticleBean>>() {
                }.getType());
        activity.articles.addAll(page);
        activity.adapter.notifyDataSetChanged();
        activity.listView.onRefreshComplete();
        if (page.isEmpty()) {
            new ToastUtil(activity, "没有更多信息了");
        }
    }

    @Override
    public void onHttpError() {
        activity.listView.onRefreshComplete();
        new ToastUtil(activity, "网络出现问题啦\n请重试");
    }
}
