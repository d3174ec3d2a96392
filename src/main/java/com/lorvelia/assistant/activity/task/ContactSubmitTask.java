package com.lorvelia.assistant.activity.task;

import android.os.Handler;

/**
 * Sends the user's phone number to a shop with a message, asking it to call back; the result is
 * the server's reply.
 */
public class ContactSubmitTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=couponcontact";

    public ContactSubmitTask(Handler handler, String phone, String content) {
        super(handler, URL, true);
        params.put("phone", phone);
        params.put("content", content);
    }
}
