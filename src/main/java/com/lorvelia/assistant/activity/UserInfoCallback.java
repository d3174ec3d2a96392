package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.UserInfo;
import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

/**
 * The signed-in user's details under "data": kept in the application, with the avatar's address,
 * and shown on the account screen. A reply without them leaves the screen as it is.
 */
class UserInfoCallback implements JsonCallback {

    private final To8toCenterActivity activity;

    UserInfoCallback(To8toCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errorCode", -1) != 0 || data == null) {
            return;
        }
        To8toApplication.userInfo = new Gson().fromJson(data.toString(), UserInfo.class);
        To8toApplication.avatarUrl = data.optString("avatar");
        activity.refreshUserState();
    }

    @Override
    public void onFailure(Exception e, String message) {
    }
}
