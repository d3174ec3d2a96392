/*
 * Shows confirm dialogs for list actions through ThemedAlertDialogBuilder. Each public method
 * fixes the text and passes the caller's listener to the positive button. The negative button has
 * no listener, so it only closes the dialog.
 */
package com.lorvelia.steward.ui.list;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.lorvelia.steward.custom.ThemedAlertDialogBuilder;

public class ListDialogs {
    /**
     * Titled variant, used only by confirmDeleteList; the callback hears only positive-button
     * clicks.
     */
    private static void showTitledConfirmDialog(Context context, String title, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, callback);
        builder.setNegativeButton(negativeButtonText, null);
        builder.show();
    }

    /**
     * Untitled variant shared by confirmClearHistory and confirmDiscardEdit.
     */
    private static void showConfirmDialog(Context context, String message, String positiveButtonText, String negativeButtonText, DialogInterface.OnClickListener callback) {
        AlertDialog.Builder builder = new ThemedAlertDialogBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton(positiveButtonText, callback);
        builder.setNegativeButton(negativeButtonText, null);
        builder.show();
    }


    public static void confirmDeleteList(Context context, DialogInterface.OnClickListener callback) {
        showTitledConfirmDialog(context, "删除清单", "确定删除清单？", "确定", "取消", callback);
    }

    public static void confirmClearHistory(Context context, DialogInterface.OnClickListener callback) {
        showConfirmDialog(context, "确定清空历史记录？", "确定", "取消", callback);
    }

    public static void confirmDiscardEdit(Context context, DialogInterface.OnClickListener callback) {
        showConfirmDialog(context, "确定放弃本次编辑？", "确定", "取消", callback);

    }
}
