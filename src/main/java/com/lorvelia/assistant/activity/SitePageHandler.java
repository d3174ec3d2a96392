package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Build;
import com.lorvelia.util.ToastUtil;

import java.util.List;

/**
 * A page of a site list (BuildListTask) arrived: the progress goes, the page joins the list, and
 * an empty page ends the paging.
 */
abstract class SitePageHandler extends Handler {

    final Activity activity;

    SitePageHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        progress().setVisibility(View.GONE);
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "网络出现问题啦\n请重试");
            return;
        }
        List<Build> page = (List<Build>) msg.obj;
        setHasMore(!page.isEmpty());
        builds().addAll(page);
        adapter().notifyDataSetChanged();
    }

    abstract View progress();

    abstract List<Build> builds();

    abstract BaseAdapter adapter();

    abstract void setHasMore(boolean hasMore);
}
