package com.lorvelia.assistant.activity.task;

import android.os.Handler;

/**
 * Applies for a site-photo account for a building site; the result is the server's reply.
 */
public class ApplyTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=gongdiapply";

    public ApplyTask(Handler handler, String name, String phone, String address, String company, String userId) {
        super(handler, URL, true);
        params.put("name", name);
        params.put("phone", phone);
        params.put("address", address);
        params.put("company", company);
        params.put("uid", userId);
    }
}
