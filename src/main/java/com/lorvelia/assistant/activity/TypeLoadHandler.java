/*
 * Fills the diary type picker once its load task reports. On SUCCESS, the message's DiaryType list
 * replaces the screen's types and the adapter redraws. Any other outcome shows a toast and keeps
 * the old list.
 */
package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.DiaryType;
import com.lorvelia.util.ToastUtil;

import java.util.List;

/**
 * The diary categories loaded for the type picker: they fill its list.
 */
class TypeLoadHandler extends Handler {

    private final SelectTypeActivity activity;

    TypeLoadHandler(SelectTypeActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "分类加载失败");
            return;
        }
        // Cleared first so that a reload replaces the list instead of adding to it.
        activity.types.clear();
        activity.types.addAll((List<DiaryType>) msg.obj);
        activity.typeAdapter.notifyDataSetChanged();
    }
}
