package com.lorvelia.assistant.activity.network;

import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

/**
 * Gets the reply of a request on the main thread: call with the JSON reply, or onError with what
 * went wrong.
 */
public abstract class ICallback implements JsonCallback {

    public abstract void call(Object result);

    public abstract void onError(Exception e);

    @Override
    public void onSuccess(JSONObject json, String response) {
        call(json);
    }

    @Override
    public void onFailure(Exception e, String message) {
        onError(e);
    }
}
