package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lorvelia.assistant.activity.task.CityLoadTask;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Coupon;
import com.lorvelia.bean.District;
import com.lorvelia.util.ToastHelper;

import java.util.List;

/**
 * The replies of the coupon screen: the city's districts (CityLoadTask.TAG) fill the district
 * filter; a page of coupons joins the list, an empty page ends the paging, and an empty list shows
 * the hint.
 */
class CouponHandler extends Handler {

    private final YHJActivity activity;

    CouponHandler(YHJActivity activity) {
        this.activity = activity;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        if (msg.arg1 != CityLoadTask.TAG) {
            activity.loading = false;
            if (msg.what != RequestTask.SUCCESS) {
                activity.pageNo--;
            }
        }
        if (msg.what != RequestTask.SUCCESS) {
            new ToastHelper(activity, "网络不佳,请稍后再试");
            return;
        }
        if (msg.arg1 == CityLoadTask.TAG) {
            activity.districtItems.clear();
            activity.districtItems.addAll((List<District>) msg.obj);
            activity.filterAdapter.notifyDataSetChanged();
            activity.createFilterView();
            return;
        }
        List<Coupon> page = (List<Coupon>) msg.obj;
        activity.hasMore = !page.isEmpty();
        activity.coupons.addAll(page);
        activity.couponAdapter.notifyDataSetChanged();
        activity.emptyHintView.setVisibility(activity.coupons.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
