package com.lorvelia.assistant.activity;

import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.adapter.DiaryAdapter;
import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.bean.Diary;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

import java.util.List;

/**
 * A page of the diary list arrived: it goes at the end of its tab's list (index, as sent in
 * "digest"). A page shorter than the 15 asked for is the last one; a tab with no diaries shows its
 * empty layout in place of the list. Type 2 lists the user's own diaries, which take no replies.
 */
class DiaryLoadCallback extends HttpRequestListener {

    private static final int PAGE_SIZE = 15;

    private final ZxrzMainActivity activity;
    private final int index;
    private final int type;

    DiaryLoadCallback(ZxrzMainActivity activity, int index, int type) {
        this.activity = activity;
        this.index = index;
        this.type = type;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        List<Diary> page = new Gson().fromJson(result.optString("data", "[]"), new TypeToken<List<Diary>>() {
        }.getType());
        boolean jh = index == activity.jhTabIndex;
        List<Diary> items = jh ? activity.jhItems : activity.allItems;
        DiaryAdapter adapter = jh ? activity.jhAdapter : activity.allAdapter;
        items.addAll(page);
        if (jh) {
            activity.jhLoading = false;
            activity.jhHasMore = page.size() >= PAGE_SIZE;
        } else {
            activity.allLoading = false;
            activity.allHasMore = page.size() >= PAGE_SIZE;
        }
        adapter.isMyDiary = type == 2;
        adapter.notifyDataSetChanged();
        (jh ? activity.jhLayout : activity.allLayout).setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        (jh ? activity.jhListView : activity.allListView).setVisibility(items.isEmpty() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onHttpError() {
        if (index == activity.jhTabIndex) {
            activity.jhLoading = false;
            activity.jhPageNo--;
        } else {
            activity.allLoading = false;
            activity.allPageNo--;
        }
        new ToastUtil(activity, "网络出现问题啦\n请重试");
    }
}
