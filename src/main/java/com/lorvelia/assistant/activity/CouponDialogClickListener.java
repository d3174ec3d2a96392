/*
 * Deletes a coupon collect: RecordDeleteListener gets kind 4 and the record, and on removal drop
 * is given the screen's coupons, couponAdapter and yhjBg.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Coupon;

/**
 * Deletes the long-pressed coupon on the collects screen.
 */
class CouponDialogClickListener extends RecordDeleteListener {

    CouponDialogClickListener(CollectActivity.ItemLongClickListener listener, Coupon record) {
        super(4, record);
    }

    @Override
    void removed(Activity activity) {
        // The activity handed back must be the CollectActivity, or the cast throws.
        CollectActivity screen = (CollectActivity) activity;
        drop(screen.coupons, screen.couponAdapter, screen.yhjBg);
    }
}
