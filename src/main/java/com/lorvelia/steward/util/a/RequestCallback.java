package com.lorvelia.steward.util.a;

import com.lorvelia.steward.entity.bean.ApiError;

import org.json.JSONObject;

/**
 * The outcome of a RequestSender request, on the main thread.
 */
public interface RequestCallback {

    /** The request could not be made or its reply could not be read. */
    void onError(Exception e);

    /** The server answered with a status other than 1. */
    void onApiError(ApiError error);

    void onSuccess(JSONObject data);
}
