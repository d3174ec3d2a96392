package com.lorvelia.c.share;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.lorvelia.sns.AuthInfo;
import com.lorvelia.sns.Constants;
import com.lorvelia.sns.SinaSessionStore;

import java.util.HashMap;
import java.util.Map;

/**
 * Weibo login by the Weibo client's single sign-on: the client's sign-in screen is started for a
 * result, and the screen that started it hands that result to ssoHandler (also authHandler). A
 * result carrying an access token is stored for the share screens and handed on; without the
 * client the login fails at once.
 */
public class WeiboLoginPlatform implements LoginPlatform {

    public static final int SSO_REQUEST_CODE = 32973;
    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String WEIBO_SSO_ACTIVITY = "com.sina.weibo.SSOActivity";

    private final LoginCallback callback;
    public SsoHandler ssoHandler;
    public SsoHandler authHandler;

    public WeiboLoginPlatform(LoginCallback callback) {
        this.callback = callback;
    }

    @Override
    public void login(Activity activity, AuthInfo info) {
        ssoHandler = new SsoHandler(activity);
        authHandler = ssoHandler;
        Intent intent = new Intent();
        intent.setComponent(new ComponentName(WEIBO_PACKAGE, WEIBO_SSO_ACTIVITY));
        intent.putExtra("appKey", info.getAppKey());
        intent.putExtra("scope", info.scope);
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            onError(-1, "请先安装微博客户端");
            return;
        }
        activity.startActivityForResult(intent, SSO_REQUEST_CODE);
    }

    @Override
    public void onSuccess(Map<String, String> data) {
        callback.onSuccess(data);
    }

    @Override
    public void onError(int code, String message) {
        callback.onError(code, message);
    }

    /**
     * Takes the activity result of the single sign-on, under the names the screens call it by.
     */
    public class SsoHandler {

        private final Activity activity;

        SsoHandler(Activity activity) {
            this.activity = activity;
        }

        public void handleActivityResult(int requestCode, int resultCode, Intent data) {
            if (requestCode != SSO_REQUEST_CODE) {
                return;
            }
            if (resultCode != Activity.RESULT_OK) {
                callback.onCancel();
                return;
            }
            Bundle extras = data == null ? null : data.getExtras();
            String token = extras == null ? null : extras.getString("access_token");
            if (token == null) {
                onError(extras == null ? -1 : extras.getInt("error_code", -1),
                        extras == null ? "授权失败" : extras.getString("error", "授权失败"));
                return;
            }
            Map<String, String> result = new HashMap<String, String>();
            result.put("access_token", token);
            result.put("expires_in", String.valueOf(extras.get("expires_in")));
            result.put(Constants.keyUid, extras.getString("uid"));
            SinaSessionStore.saveToken(activity, result);
            onSuccess(result);
        }

        public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
            handleActivityResult(requestCode, resultCode, data);
        }

        public void onAuthorizeResult(int requestCode, int resultCode, Intent data) {
            handleActivityResult(requestCode, resultCode, data);
        }
    }
}
