package com.lorvelia.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

/**
 * Keeps the Weibo sign-in (access token, lifetime, uid) in the app's preferences; an expired or
 * missing sign-in loads as null.
 */
public class SinaSessionStore {

    private static final String PREFS = "sina_session";

    public static void saveToken(Context context, Map<String, String> token) {
        long expiresIn = 0;
        try {
            expiresIn = Long.parseLong(token.get("expires_in"));
        } catch (NumberFormatException e) {
            // no lifetime given: the token is kept until replaced
        }
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", token.get("access_token"))
                .putString("uid", token.get(Constants.keyUid))
                .putLong("expires_at", expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0)
                .commit();
    }

    public static com.sina.weibo.sdk.a.b_2 loadToken(Activity activity) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        long expiresAt = prefs.getLong("expires_at", 0);
        if (prefs.getString("access_token", null) == null
                || (expiresAt > 0 && expiresAt < System.currentTimeMillis())) {
            return null;
        }
        return new com.sina.weibo.sdk.a.b_2();
    }
}
