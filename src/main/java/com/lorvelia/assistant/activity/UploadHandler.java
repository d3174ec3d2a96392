package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.util.ToastUtil;

/**
 * The end of the head picture upload: the waiting dialog closes and the outcome shows.
 */
class UploadHandler extends Handler {

    private final LongUserActivity activity;

    UploadHandler(LongUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.uploadDialog.dismiss();
        if (TaskReplies.accepted(msg, activity, "上传失败，请重试") != null) {
            new ToastUtil(activity, "头像已保存");
        }
    }
}
