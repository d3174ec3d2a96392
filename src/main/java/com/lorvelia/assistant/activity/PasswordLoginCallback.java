package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.SessionUtils;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of the password sign-in: on errorCode 0 the account under "data" (uid, to8to_token,
 * username) becomes the app's user and the sign-in screen closes with result 2; otherwise the
 * message under "data" is shown.
 */
class PasswordLoginCallback implements JsonCallback {

    final To8toLoginActivity activity;

    PasswordLoginCallback(To8toLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        activity.progressLayout.setVisibility(View.GONE);
        JSONObject data = json.optJSONObject("data");
        if (json.optInt("errorCode", -1) != 0 || data == null) {
            new ToastUtil(activity, json.optString("data", "登录失败"));
            return;
        }
        signedIn(activity, data.optString("uid"), data.optString("to8to_token"), name(data));
    }

    /**
     * The name the account goes by in the app.
     */
    String name(JSONObject data) {
        return data.optString("username");
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.progressLayout.setVisibility(View.GONE);
        new ToastUtil(activity, "网络不给力，请稍后再试");
    }

    /**
     * Makes the account the app's user, kept across starts ("to8to_login" is "uid&token"), and
     * closes the sign-in screen with result 2.
     */
    static void signedIn(Activity activity, String uid, String token, String name) {
        To8toApplication.uid = uid;
        To8toApplication.loginToken = token;
        To8toApplication.loginName = name;
        To8toApplication.userInfo = null;
        String loginInfo = uid + "&" + token;
        To8toApplication.getInstance().setLoginInfo(loginInfo);
        activity.getSharedPreferences("to8to_login", Context.MODE_PRIVATE).edit().putString("to8to_login", loginInfo)
                .commit();
        new SessionUtils(activity).saveUserInfo(name + "&&" + uid);
        new ToastUtil(activity, "登录成功");
        activity.setResult(2);
        activity.finish();
    }
}
