package com.lorvelia.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorvelia.app.To8toApplication;

/**
 * The platform sign-in (QQ or Weibo) kept on the device: its token, "accessToken&openId&expiry",
 * and the user, "userName&headUrl&uid". Making one puts a kept user back into the app when it has
 * none.
 */
public class SessionUtils {

    private static final String PREFS = "session";
    private static final String TOKEN = "token";
    private static final String USER = "user";

    private final SharedPreferences prefs;

    public SessionUtils(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String[] user = prefs.getString(USER, "").split("&");
        if ("".equals(To8toApplication.uid) && user.length == 3) {
            To8toApplication.loginName = user[0];
            To8toApplication.headUrl = user[1];
            To8toApplication.uid = user[2];
        }
    }

    public void saveToken(String token) {
        prefs.edit().putString(TOKEN, token).commit();
    }

    public void saveUserInfo(String user) {
        prefs.edit().putString(USER, user).commit();
    }

    /**
     * Forgets the kept sign-in and signs the app's user out.
     */
    public void clearLogin() {
        prefs.edit().clear().commit();
        To8toApplication.uid = "";
        To8toApplication.loginName = "";
        To8toApplication.headUrl = null;
    }
}
