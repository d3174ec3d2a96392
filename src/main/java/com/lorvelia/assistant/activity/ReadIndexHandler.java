package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Once the reading index is laid out (what 1, posted after it is made), takes the size of a
 * stage row, which the selection arrow is placed by, and shows the first stage.
 */
class ReadIndexHandler extends Handler {

    private final ReadInexActivity activity;

    ReadIndexHandler(ReadInexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 1) {
            return;
        }
        View row = activity.radioLayout.getChildAt(0);
        activity.itemWidth = row.getWidth();
        activity.itemHeight = row.getHeight();
        activity.updateSelection();
    }
}
