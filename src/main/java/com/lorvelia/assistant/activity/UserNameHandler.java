package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.lorvelia.app.To8toApplication;

/**
 * The reply of a rename: once the server took the name, the screen closes with result 2 and the
 * name under "name", and the account's details are loaded again; otherwise its message shows.
 */
class UserNameHandler extends Handler {

    private final EditeUserNameActivity activity;

    UserNameHandler(EditeUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (TaskReplies.accepted(msg, activity, "修改失败") == null) {
            return;
        }
        To8toApplication.userInfo = null;
        Intent result = new Intent();
        result.putExtra("name", activity.nameEdit.getText().toString().trim());
        activity.setResult(2, result);
        activity.finish();
    }
}
