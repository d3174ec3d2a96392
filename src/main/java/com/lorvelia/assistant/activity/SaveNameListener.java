/*
 * Validates the trimmed new user name and posts it, with the signed-in user's uid and token, from
 * a new thread. The reply goes to the rename screen's handler.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.util.ToastUtil;

/**
 * The rename screen's "done": sends the new name of the signed-in user; the screen's handler
 * gets the reply.
 */
class SaveNameListener implements View.OnClickListener {

    /**
     * Address of the rename action, given to RequestTask.
     */
    static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=editusername";

    private final EditeUserNameActivity activity;

    SaveNameListener(EditeUserNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String name = activity.nameEdit.getText().toString().trim();
        // An empty or blank name is refused before any thread is started.
        if (name.length() == 0) {
            new ToastUtil(activity, "请输入新的用户名");
            return;
        }
        // The request runs off the main thread. The anonymous subclass's initializer fills the
        // inherited params after RequestTask's constructor has run, and name is final so that
        // initializer can capture it.
        new Thread(new RequestTask(activity.handler, URL, true) {
            {
                params.put("uid", To8toApplication.uid);
                params.put("to8to_token", To8toApplication.loginToken);
                params.put("username", name);
            }
        }).start();
    }
}
