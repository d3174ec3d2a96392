package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of a QQ or Weibo sign-in checked by the app's server: the account under "data"
 * becomes the app's user, with the platform's nickname.
 */
class LoginResponseCallback extends PasswordLoginCallback {

    private final String loginType;
    private final String username;

    LoginResponseCallback(To8toLoginActivity activity, String loginType, String username) {
        super(activity);
        this.loginType = loginType;
        this.username = username;
    }

    @Override
    String name(JSONObject data) {
        return username;
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.progressLayout.setVisibility(View.GONE);
        new ToastUtil(activity, ("qq".equals(loginType) ? "QQ" : "微博") + "登录失败，请稍后再试");
    }
}
