package com.lorvelia.util;

import android.content.Context;

/**
 * The checks of the coupon screens, those of NetworkUtil.
 */
public class CheckUtil {

    public boolean isMainTabRunning(Context context) {
        return new NetworkUtil().isMainTabRunning(context);
    }

    public static boolean isPhoneNumber(String text) {
        return NetworkUtil.isPhoneNumber(text);
    }
}
