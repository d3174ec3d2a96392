package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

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
        boolean saved = msg.what == RequestTask.SUCCESS && ((JSONObject) msg.obj).optInt("errorCode", -1) == 0;
        new ToastUtil(activity, saved ? "头像已保存" : "上传失败，请重试");
    }
}
