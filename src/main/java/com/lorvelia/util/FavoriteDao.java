package com.lorvelia.util;

import android.content.Context;

import com.lorvelia.bean.Coupon;

/**
 * The device records under the name the coupon screen uses, with its way to collect a coupon.
 */
public class FavoriteDao extends com.lorvelia.db.FavoriteDao {

    public FavoriteDao(Context context) {
        super(context);
    }

    /**
     * Collects the coupon; the id of the new row, or -1 when it is already collected.
     */
    public static long insert(int type, Coupon coupon, Context context, String flag) {
        return DataLoader.keep(type, coupon, context, flag, "");
    }
}
