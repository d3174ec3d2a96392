package com.lorvelia.assistant.activity.task;

import android.os.Handler;

/**
 * Signs in to the site-photo service with the site's account; the result is the server's reply.
 */
public class LoginTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=gongdilogin";

    public LoginTask(Handler handler, String name, String password) {
        super(handler, URL, true);
        params.put("username", name);
        params.put("pwd", password);
    }
}
