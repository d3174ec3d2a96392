package com.lorvelia.assistant.activity.network;

import android.app.Activity;

/**
 * Posts a request that carries a file to the address its fields name under "rurl", and hands the
 * JSON reply to the callback.
 */
public class UploadRequester extends HttpRequester {

    public void send(RequestParams params, ICallback callback, Activity activity) {
        params.put("url", params.getFields().get("rurl"));
        params.put("requestype", "post");
        request(params, callback, activity, "");
    }
}
