package com.lorvelia.assistant.activity.network;

import android.os.Handler;

import com.lorvelia.assistant.activity.task.RequestTask;

import java.util.HashMap;

/**
 * Sends a sign-up form (free design, public service) with the fields given; the form is told by
 * its "sid". The result is the server's reply.
 */
public class SubmitTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/freeapply.php";

    public SubmitTask(Handler handler, HashMap<String, String> form) {
        super(handler, URL, true);
        params.putAll(form);
    }
}
