package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * A picture was taken or picked for the diary (what 100, the file's path as obj): the path goes
 * into the text where the cursor is, and the picture is uploaded with the diary while its path
 * stays in the text.
 */
class DiaryPictureHandler extends Handler {

    private final XierizhiActivity activity;

    DiaryPictureHandler(XierizhiActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what != 100 || msg.obj == null) {
            return;
        }
        String path = (String) msg.obj;
        activity.imagePaths.add(path);
        int cursor = Math.max(activity.contentEdit.getSelectionEnd(), 0);
        activity.contentEdit.getText().insert(cursor, "\n" + path + "\n");
    }
}
