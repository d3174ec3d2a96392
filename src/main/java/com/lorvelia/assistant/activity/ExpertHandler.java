package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.task.CityLoadTask;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.CityItem;
import com.lorvelia.bean.Exper;
import com.lorvelia.util.ToastUtil;

import java.util.List;

/**
 * The replies of the company screen: the city's districts (CityLoadTask.TAG) become the service
 * filter's options; a page of companies joins the list, an empty page ends the paging, and an
 * empty list shows the hint.
 */
class ExpertHandler extends Handler {

    private final ExpertActivity activity;

    ExpertHandler(ExpertActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.arg1 != CityLoadTask.TAG) {
            if (activity.handler != this) {
                return;
            }
            activity.loading = false;
            if (msg.what != RequestTask.SUCCESS) {
                activity.pageIndex--;
            }
        }
        if (msg.what != RequestTask.SUCCESS) {
            new ToastUtil(activity, "网络不佳,请稍后再试");
            return;
        }
        if (msg.arg1 == CityLoadTask.TAG) {
            Gson gson = new Gson();
            activity.fwOptions.clear();
            activity.fwOptions.addAll(gson.<List<CityItem>>fromJson(gson.toJson(msg.obj), new TypeToken<List<CityItem>>() {
            }.getType()));
            return;
        }
        List<Exper> page = (List<Exper>) msg.obj;
        activity.hasMore = !page.isEmpty();
        activity.experts.addAll(page);
        activity.expertAdapter.notifyDataSetChanged();
        activity.tipText.setVisibility(activity.experts.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
