/*
 * Reuses the coupon row of CouponListAdapter unchanged for the collected coupons; only the type
 * name differs.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.Coupon;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The collected coupons.
 */
public class CouponAdapter extends CouponListAdapter {

    public CouponAdapter(Context context, List<Coupon> coupons, ImageLoader imageLoader) {
        super(context, coupons, imageLoader);
    }
}
