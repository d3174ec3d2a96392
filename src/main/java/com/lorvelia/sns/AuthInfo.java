package com.lorvelia.sns;

/**
 * What a platform sign-in asks for: the app's key on the platform and the scope granted.
 */
public class AuthInfo {

    public String scope;
    private String appKey;

    public AuthInfo(String appKey, String scope) {
        this.appKey = appKey;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }
}
