package com.lorvelia.assistant.activity;

import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

/**
 * The app's server's check of the QQ sign-in: the account's uid goes back with the QQ token;
 * a refusal or no reply ends the screen without one.
 */
class VerifyQqListener implements JsonCallback {

    private final QQLoginActivity activity;

    VerifyQqListener(QQLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errorCode", -1) == 0 && data != null) {
            activity.saveTokenAndFinish(data.optString("uid"));
        } else {
            activity.finishWithMessage(json.optString("data"));
        }
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.finishWithMessage(message);
    }
}
