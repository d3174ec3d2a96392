package com.lorvelia.c.share;

import android.app.Activity;

import com.lorvelia.sns.AuthInfo;
import com.lorvelia.sns.Constants;

import java.util.HashMap;
import java.util.Map;

/**
 * Logs in with a registered social platform (Weibo or QQ). The platform of the last login stays
 * in platform (also loginPlatform), so the screen can hand it the activity results the platform's
 * sign-in comes back with.
 */
public class LoginManager {

    public LoginPlatform platform;
    public LoginPlatform loginPlatform;
    private final Map<String, AuthInfo> registrations = new HashMap<String, AuthInfo>();

    public void registerPlatform(String name, String appKey, String appSecret) {
        registerPlatform(name, appKey, appSecret, null, null);
    }

    /**
     * The secret and the return address stay with the platform's own registration; the login asks
     * for the key and the scope.
     */
    public void registerPlatform(String name, String appKey, String appSecret, String redirectUrl, String scope) {
        registrations.put(name, new AuthInfo(appKey, scope));
    }

    /**
     * A platform that was not registered, or that is not known, fails at once.
     */
    public void login(String name, Activity activity, LoginCallback callback) {
        AuthInfo info = registrations.get(name);
        LoginPlatform chosen = null;
        if (Constants.platformSina.equals(name)) {
            chosen = new WeiboLoginPlatform(callback);
        } else if (Constants.platformQq.equals(name)) {
            chosen = new QqLoginPlatform(callback);
        }
        platform = chosen;
        loginPlatform = chosen;
        if (chosen == null || info == null) {
            callback.onFailure();
            return;
        }
        chosen.login(activity, info);
    }
}
