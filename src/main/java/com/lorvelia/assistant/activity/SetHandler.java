package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

import com.lorvelia.util.ToastUtil;

/**
 * Tells the user on the settings screen that the cache is cleared.
 */
class SetHandler extends Handler {

    static final int CACHE_CLEARED = 1;

    private final SetActivity activity;

    SetHandler(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == CACHE_CLEARED) {
            new ToastUtil(activity, "缓存已清除");
        }
    }
}
