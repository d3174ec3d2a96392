package com.lorvelia.assistant.activity.net;

import android.os.Handler;

import com.lorvelia.assistant.activity.task.RequestTask;

/**
 * Sends the user's feedback with a way to reach them; the result is the server's reply.
 */
public class FeedbackTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=feedback";

    public FeedbackTask(Handler handler, String content, String contact) {
        super(handler, URL, true);
        params.put("content", content);
        params.put("contact", contact);
    }
}
