package com.lorvelia.sns;

/**
 * What a platform login needs: the app key and secret registered with the platform, the address
 * it returns to and the permissions asked for.
 */
public class AuthInfo {

    private String appKey;
    private String appSecret;
    private String redirectUrl;
    public String scope;

    public AuthInfo(String appKey, String appSecret, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }
}
