package com.lorvelia.assistant.activity.network;

import android.app.Activity;

import com.lorvelia.steward.util.http.JsonCallback;

/**
 * Uploads files with their fields (a post, whatever method the fields name) and hands the JSON
 * reply to the callback.
 */
public class UploadClient extends HttpRequester {

    public void upload(UploadParams params, JsonCallback callback, Activity activity) {
        params.put("requestype", "post");
        request(params, callback, activity, "");
    }
}
