/*
 * Runs a QQ login: login opens the QQ SDK sign-in, and its listener sends the outcome to the
 * LoginCallback given at construction. A completed sign-in is saved before the callback sees it.
 * Success and error go through this class's own onSuccess and onError, but a cancel goes straight
 * to the callback.
 */
package com.lorvelia.c.share;

import android.app.Activity;

import com.lorvelia.sns.AuthInfo;
import com.lorvelia.sns.Constants;
import com.lorvelia.sns.TencentSessionStore;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * QQ login through the QQ SDK. A completed sign-in is stored for the share screens and handed on
 * with the open id and token.
 */
public class QqLoginPlatform implements LoginPlatform {

    private final LoginCallback callback;

    public QqLoginPlatform(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login(final Activity activity, AuthInfo info) {
        Tencent tencent = Tencent.createInstance(info.getAppKey(), activity.getApplicationContext());
        // When the registration has no scope, "all" is asked for.
        tencent.login(activity, info.scope == null ? "all" : info.scope, new IUiListener() {
            @Override
            public void onComplete(JSONObject response) {
                // The token is saved before onSuccess runs, so anything the callback starts can
                // already find the stored session.
                TencentSessionStore.saveToken(activity, response);
                Map<String, String> data = new HashMap<String, String>();
                // optString gives "" for a missing key, so the map never holds null for the open
                // id or the token.
                data.put(Constants.keyOpenId, response.optString("openid"));
                data.put("access_token", response.optString("access_token"));
                onSuccess(data);
            }

            @Override
            public void onError(UiError e) {
                // The UiError's detail is dropped, and every QQ failure reaches the callback as
                // code -1 with the same fixed message.
                QqLoginPlatform.this.onError(-1, "QQ登录失败");
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }
        });
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }
}
