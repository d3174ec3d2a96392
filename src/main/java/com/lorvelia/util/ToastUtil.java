package com.lorvelia.util;

import android.content.Context;

/**
 * Shows the message in the app's shared toast as soon as it is made.
 */
public class ToastUtil extends com.lorvelia.steward.util.ToastUtil {

    public ToastUtil(Context context, String message) {
        showToast(context, message);
    }
}
