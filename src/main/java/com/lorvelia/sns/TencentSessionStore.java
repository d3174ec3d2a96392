/*
 * Saves a QQ sign-in response in a private preferences file and rebuilds a Tencent session from
 * it. saveToken writes the token, the open id, the lifetime in seconds and an absolute expiry
 * time. loadToken returns null if the token or open id is absent or the expiry has passed;
 * otherwise it creates a session for the given app id.
 */
package com.lorvelia.sns;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

/**
 * Keeps the QQ sign-in (access token, lifetime, open id) in the app's preferences and gives it
 * back as a QQ session; an expired or missing sign-in loads as null.
 */
public class TencentSessionStore {

    private static final String PREFS = "tencent_session";

    public static void saveToken(Context context, JSONObject response) {
        // A missing or unparseable lifetime gives 0 and is saved as expires_at 0, which loadToken
        // treats as never expiring. For example, 7776000 seconds saved at time t gives an expiry
        // of t + 7776000000 ms.
        long expiresIn = response.optLong("expires_in", 0);
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString("access_token", response.optString("access_token", null))
                .putString("openid", response.optString("openid", null))
                .putString("expires_in", String.valueOf(expiresIn))
                .putLong("expires_at", expiresIn > 0 ? System.currentTimeMillis() + expiresIn * 1000 : 0)
                .commit();
    }

    public static com.tencent.tauth.Tencent loadToken(Activity activity, String appId) {
        SharedPreferences prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String token = prefs.getString("access_token", null);
        String openId = prefs.getString("openid", null);
        long expiresAt = prefs.getLong("expires_at", 0);
        if (token == null || openId == null || (expiresAt > 0 && expiresAt < System.currentTimeMillis())) {
            return null;
        }
        com.tencent.tauth.Tencent session = com.tencent.tauth.Tencent.createInstance(appId, activity.getApplicationContext());
        // The session gets the lifetime as it was first saved, not the time left. The "0" default
        // is the same string form that saveToken writes.
        session.setAccessToken(token, prefs.getString("expires_in", "0"));
        session.setOpenId(openId);
        return session;
    }
}
