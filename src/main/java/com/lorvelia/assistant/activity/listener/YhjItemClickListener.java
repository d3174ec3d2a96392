/*
 * Behaves exactly as CouponItemClickListener, opening YHJInfoactivity for each clicked Coupon.
 */
package com.lorvelia.assistant.activity.listener;

import android.app.Activity;

/**
 * Opens a collected coupon.
 */
public class YhjItemClickListener extends CouponItemClickListener {

    public YhjItemClickListener(Activity activity) {
        super(activity);
    }
}
