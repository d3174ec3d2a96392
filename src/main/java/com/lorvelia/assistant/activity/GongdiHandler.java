package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Build;
import com.lorvelia.util.ToastUtil;

import java.util.List;

/**
 * The user's building sites arrived: they join the list, and with none the hints to add or apply
 * for a site show.
 */
class GongdiHandler extends Handler {

    private final MyGongdiActivity activity;

    GongdiHandler(MyGongdiActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        activity.progressLayout.setVisibility(View.GONE);
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "网络出现问题啦\n请重试");
            return;
        }
        activity.buildList.addAll((List<Build>) msg.obj);
        activity.gongdiAdapter.notifyDataSetChanged();
        activity.listLayout.setVisibility(activity.buildList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
