package com.lorvelia.api.entity.user;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the login and register calls: the account's id and the session token that every later
 * request carries.
 */
public class TUserLogin {
    private String uid;
    @SerializedName("to8to_token")
    private String token;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }
}
