package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The end of a submission of the entry screen: the waiting dialog closes and nothing is pending.
 */
class ItemHandler extends Handler {

    private final ZxlcjzActivity activity;

    ItemHandler(ZxlcjzActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.pending = false;
        activity.progressDialog.dismiss();
    }
}
