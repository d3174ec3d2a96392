package com.lorvelia.assistant.activity.network;

import android.app.Activity;

/**
 * Sends a request that carries a file and hands the JSON reply to the callback.
 */
public class UploadRequester extends HttpRequester {

    public void send(RequestParams params, ICallback callback, Activity activity) {
        request(params, callback, activity, "");
    }
}
