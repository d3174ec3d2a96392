/*
 * Stand-in: the QQ SDK's entry (sign-in and open-API requests). No QQ service is reached. Sign-in
 * answers, a moment later on the main thread, as a user who cancels, unless a test has set
 * `answer`: then as one who completes, and answer is what QQ gives back (access_token, openid,
 * expires_in for the sign-in; the same object answers every open-API request, so a test puts the
 * user's details, e.g. nickname and figureurl_2, in it too). With no answer a request finds no
 * network.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.connect.auth.QQToken;
import com.tencent.open.NetworkUnavailableException;

import org.json.JSONObject;

public class Tencent {
    /** Only tests set this: null = the user cancels; otherwise QQ's answer. */
    public static JSONObject answer;

    private final String appId;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String accessToken;
    private String openId;

    protected Tencent(String appId, Context context) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId, context);
    }

    public boolean isSessionValid() {
        return accessToken != null && openId != null;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getAppId() {
        return appId;
    }

    public String getOpenId() {
        return openId;
    }

    public QQToken getQQToken() {
        return new QQToken(getAppId());
    }

    /** Restores a stored session: the token and its lifetime in seconds. */
    public void setAccessToken(String accessToken, String expiresIn) {
        this.accessToken = accessToken;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void login(Activity activity, String scope, final IUiListener listener) {
        final JSONObject response = answer;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.onCancel();
                    return;
                }
                accessToken = response.optString("access_token", null);
                openId = response.optString("openid", null);
                listener.onComplete(response);
            }
        });
    }

    public void logout(Context context) {
        accessToken = null;
        openId = null;
    }

    public void requestAsync(String graphPath, Bundle params, String httpMethod, final IRequestListener listener,
                             final Object state) {
        final JSONObject response = answer;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (response == null) {
                    listener.onNetworkUnavailableException(new NetworkUnavailableException("no network"), state);
                } else {
                    listener.onComplete(response, state);
                }
            }
        });
    }
}
