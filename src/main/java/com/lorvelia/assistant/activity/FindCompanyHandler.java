package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent a moment after the company list opens: the list loads from its first page.
 */
class FindCompanyHandler extends Handler {

    private final FindCompanyActivity activity;

    FindCompanyHandler(FindCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.reloadList();
        }
    }
}
