/*
 * Stores the session token in TokenHolder and under one preference entry; getToken reads only the
 * preference.
 */
package com.lorvelia.steward.util;

import com.lorvelia.api.base.TokenHolder;

public class TokenStore {

    public static void saveToken(String token) {
        TokenHolder.setToken(token);
        PreferenceHelper.putString("to8to_token", token);
    }

    public static void clearToken() {
        TokenHolder.setToken(null);
        // Clearing writes an empty string, not null, so getToken then returns "".
        PreferenceHelper.putString("to8to_token", "");
    }

    public static String getToken() {
        return PreferenceHelper.getString("to8to_token");
    }
}
