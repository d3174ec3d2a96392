package com.lorvelia.steward.util;

import android.content.Context;

/**
 * Shows a short toast as soon as it is made, through the app's shared toast.
 */
public class ToastHelper {

    public ToastHelper(Context context, String message) {
        ToastUtil.showToast(context, message);
    }
}
