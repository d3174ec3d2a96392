/*
 * Shows toasts and a progress dialog through static fields shared by the whole app. One Toast
 * object is reused, so a new message replaces the text of the visible one instead of queuing. One
 * ProgressDialog is kept until dismissProgress clears it.
 */
package com.lorvelia.steward.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.lorvelia.steward.application.TApplication;

/**
 * Toast统一管理类
 */
public class ToastUtil {
    /**
     * Created on the first showToast call and reused afterwards; whatever context created it stays
     * in use for later calls.
     */
    private static Toast toast;
    private static ProgressDialog progressDialog;

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showToast(String message) {
        if (!isBlankText(message)) {
            if (toast == null)
                toast = Toast.makeText(TApplication.getAppContext(), "", Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.show();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param context
     * @param message
     */
    public static void showToast(Context context, String message) {
        if (!isBlankText(message)) {
            // The context is only used when no toast exists yet; later calls ignore it and reuse
            // the existing toast.
            if (toast == null)
                toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.show();
        }
    }

    /**
     * 短时间显示Toast
     *
     * @param message
     */
    public static void showToast(int message) {
        // An invalid resource id makes getString in isBlankResource throw
        // Resources.NotFoundException before any toast is shown.
        if (!isBlankResource(message)) {
            if (toast == null)
                toast = Toast.makeText(TApplication.getAppContext(), "", Toast.LENGTH_SHORT);
            toast.setText(message);
            toast.show();
        }
    }


    public static void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public static void showProgress(Context context, String text) {
        Log.i("osmd", "执行-----------------");
        if (context == null) {
            return;
        }
        // A dialog already open is reused and only gets a new message, even if a different context
        // is passed; only dismissProgress lets the next call build a new one.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
        }
        if (TextUtils.isEmpty(text)) {
            // A null or empty text is replaced by a fixed default message.
            text = "保存中...";
        }
        progressDialog.setMessage(text);
        progressDialog.show();
    }

    static public boolean isBlankText(String message) {
        // The "".equals check comes first so a null message is handled without a
        // NullPointerException.
        return "".equals(message) || message == null;
    }

    static public boolean isBlankResource(int message) {
        String str = TApplication.getAppContext().getResources().getString(message);
        return str == null || str.equals("");
    }
}
