package com.lorvelia.util;

import android.content.Context;

/**
 * The steward toast helper under the name the coupon screens use.
 */
public class ToastHelper extends com.lorvelia.steward.util.ToastHelper {

    public ToastHelper(Context context, String message) {
        super(context, message);
    }
}
