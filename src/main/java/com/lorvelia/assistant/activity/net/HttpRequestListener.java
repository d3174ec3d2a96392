package com.lorvelia.assistant.activity.net;

import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

/**
 * Gets the reply of an old screen's request on the main thread: onComplete with the JSON reply
 * and its text, or onHttpError when there was none.
 */
public abstract class HttpRequestListener implements JsonCallback {

    public abstract void onComplete(JSONObject result, Object response);

    /**
     * Nothing by default: a screen that shows a failure overrides it.
     */
    public void onHttpError() {
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        onComplete(json, response);
    }

    @Override
    public void onFailure(Exception e, String message) {
        onHttpError();
    }
}
