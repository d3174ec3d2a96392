package com.lorvelia.steward.util.http;

import org.json.JSONObject;

/**
 * The result of an HttpRequester request, on the main thread: the reply parsed as a JSON object
 * together with its text, or what went wrong with its message.
 */
public interface JsonCallback {

    void onSuccess(JSONObject json, String response);

    void onFailure(Exception e, String message);
}
