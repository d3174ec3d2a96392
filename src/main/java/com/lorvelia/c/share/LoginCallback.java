package com.lorvelia.c.share;

import java.util.Map;

/**
 * The outcome of a social login: the platform's answer as a string map, an error with its code
 * and message, a failure without detail, or the user's cancel.
 */
public interface LoginCallback {

    void onSuccess(Map<String, String> data);

    void onError(int errorCode, String errorMsg);

    void onFailure();

    void onCancel();
}
