/*
 * Adds one page of search results from "data" to the list of the kind being searched. Diaries,
 * companies and build cases are read by Gson; questions are read by Question.parse. After the
 * update, an empty reply either ends paging or reports that nothing was found. A failure rolls
 * back the page number that ResultRefreshListener raised.
 */
package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.ArticleBean;
import com.lorvelia.bean.Diary;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.Question;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.ToastUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A page of search results under "data", read as the kind searched and added to its list (the
 * first page after the list was emptied). An empty later page is the end; an empty first page
 * says nothing was found.
 */
class SearchResponseHandler implements JsonCallback {

    private final SerchIndexActivity activity;

    SearchResponseHandler(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        // Replies that arrive after the screen has begun finishing are dropped.
        if (activity.isFinishing()) {
            return;
        }
        activity.pullToRefreshList.onRefreshComplete();
        JSONArray data = json.optJSONArray("data");
        // A missing "data" array counts as an empty page.
        int count = data == null ? 0 : data.length();
        if (data != null) {
            // currentType picks the list to fill; any type other than diary, company or build case
            // is treated as questions.
            if (activity.currentType == activity.typeDiary) {
                activity.diaryList.addAll(SearchResponseHandler.<Diary>read(data, new TypeToken<List<Diary>>() {
                }.getType()));
            } else if (activity.currentType == activity.typeCompany) {
                activity.companyList.addAll(SearchResponseHandler.<Exper>read(data, new TypeToken<List<Exper>>() {
                }.getType()));
            } else if (activity.currentType == activity.typeBuildCase) {
                // Build case results are read as ArticleBean, which is also what
                // ResultItemClickListener opens as an article.
                activity.buildCaseList.addAll(SearchResponseHandler.<ArticleBean>read(data,
                        new TypeToken<List<ArticleBean>>() {
                        }.getType()));
            } else {
                for (int i = 0; i < data.length(); i++) {
                    activity.questionList.add(new Question().parse(data.optJSONObject(i)));
                }
            }
        }
        activity.ensureAdapter().notifyDataSetChanged();
        // An empty later page undoes the raise made by the pull, e.g. an empty page 3 sets
        // pageIndex back to 2.
        if (count == 0 && activity.pageIndex > 1) {
            activity.pageIndex--;
            activity.pullToRefreshList.t("已加载全部");
        } else if (count == 0) {
            new ToastUtil(activity, "没有找到相关内容");
        }
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.pullToRefreshList.onRefreshComplete();
        // A failed later page is rolled back so it can be asked for again; page 1 stays at 1.
        if (activity.pageIndex > 1) {
            activity.pageIndex--;
        }
        new ToastUtil(activity, "网络不给力，请稍后再试");
    }

    /**
     * The type token keeps the generic list type, so Gson builds a list of the right element class
     * from the array's JSON text.
     */
    private static <T> List<T> read(JSONArray data, Type type) {
        return new Gson().fromJson(data.toString(), type);
    }
}
