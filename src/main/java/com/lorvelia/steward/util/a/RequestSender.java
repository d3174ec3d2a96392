/*
 * Converts a util.a request into the http form and splits HttpRequester's two outcomes into
 * RequestCallback's three: transport or parse failures go to onError, and parsed replies are
 * sorted by their status.
 */
package com.lorvelia.steward.util.a;

import android.app.Activity;

import com.lorvelia.steward.entity.bean.ApiError;
import com.lorvelia.steward.util.http.HttpRequester;
import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

import java.util.Map;

/**
 * Sends a RequestParams request through HttpRequester. A reply whose "status" is present and not
 * 1 is an API error carrying its "msg"; any other JSON object is a success.
 */
public class RequestSender {

    public void send(RequestParams params, final RequestCallback callback, Activity activity) {
        com.lorvelia.steward.util.http.RequestParams request = new com.lorvelia.steward.util.http.RequestParams();
        for (Map.Entry<String, String> field : params.getFields().entrySet()) {
            // Only the key changes and the value is kept, so HttpRequester posts only when that
            // value equals "post", ignoring case.
            if ("post".equals(field.getKey())) {
                request.put("requestype", field.getValue());
            } else {
                request.put(field.getKey(), field.getValue());
            }
        }
        new HttpRequester().send(request, new JsonCallback() {
            @Override
            public void onSuccess(JSONObject json, String response) {
                // optInt yields 0 for a status that is not a number, so {"status":"x"} is an API
                // error, while {"status":1} or a reply with no status goes to onSuccess.
                if (json.has("status") && json.optInt("status") != 1) {
                    callback.onApiError(new ApiError(json.optInt("status"), json.optString("msg")));
                } else {
                    callback.onSuccess(json);
                }
            }

            @Override
            public void onFailure(Exception e, String message) {
                callback.onError(e);
            }
        }, activity, "RequestSender");
    }
}
