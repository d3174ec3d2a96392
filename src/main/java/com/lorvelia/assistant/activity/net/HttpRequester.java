package com.lorvelia.assistant.activity.net;

import android.app.Activity;
import android.content.Context;

import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.steward.util.http.RequestParams;

/**
 * Sends an old screen's request to its "url", by its "requestype", and hands the JSON reply to the
 * callback on the main thread: the steward requester, which send, request and execute all go
 * through. The context given is the screen that sends.
 */
public class HttpRequester extends com.lorvelia.steward.util.http.HttpRequester {

    public void request(RequestParams params, JsonCallback callback, Context context, String tag) {
        request(params, callback, (Activity) context, tag);
    }

    public void execute(RequestParams params, JsonCallback callback, Context context, String tag) {
        request(params, callback, (Activity) context, tag);
    }
}
