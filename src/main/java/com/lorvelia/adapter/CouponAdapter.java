package com.lorvelia.adapter;

import android.content.Context;

import com.b.a.b.d_2;
import com.lorvelia.bean.Coupon;

import java.util.List;

/**
 * The collected coupons.
 */
public class CouponAdapter extends CouponListAdapter {

    public CouponAdapter(Context context, List<Coupon> coupons, d_2 imageLoader) {
        super(context, coupons, imageLoader);
    }
}
