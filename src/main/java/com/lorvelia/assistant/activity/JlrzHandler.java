package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelia.adapter.DiaryAdapter;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Diary;
import com.lorvelia.util.ToastUtil;

import java.util.List;

/**
 * A page of supervision logs arrived (arg1 is the digest it was asked with: 0 all, 1 selected):
 * it goes at the end of its list. A page shorter than 15 is the last; an empty list shows its
 * empty layout. Either way the list may ask for its next page again; a failed page is asked again.
 */
class JlrzHandler extends Handler {

    private static final int PAGE_SIZE = 15;

    private final JlrzMainActivity activity;

    JlrzHandler(JlrzMainActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.arg1 == 1) {
            activity.jhLoading = false;
            if (msg.what != RequestTask.SUCCESS) {
                activity.jhPageNo--;
            }
        } else {
            activity.allLoading = false;
            if (msg.what != RequestTask.SUCCESS) {
                activity.allPageNo--;
            }
        }
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "网络出现问题啦\n请重试");
            return;
        }
        List<Diary> page = (List<Diary>) msg.obj;
        boolean jh = msg.arg1 == 1;
        List<Diary> records = jh ? activity.jhRecords : activity.allRecords;
        DiaryAdapter adapter = jh ? activity.jhAdapter : activity.allAdapter;
        records.addAll(page);
        if (jh) {
            activity.jhHasMore = page.size() >= PAGE_SIZE;
        } else {
            activity.allHasMore = page.size() >= PAGE_SIZE;
        }
        adapter.notifyDataSetChanged();
        (jh ? activity.jhLayout : activity.allLayout).setVisibility(records.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
