package com.lorvelia.sns;

/**
 * The keys of the share and sign-in platforms and the names of the sign-in results. The app keys
 * are placeholders until the app is registered with each platform; the Application sets the
 * Weibo key at start.
 */
public class Constants {

    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static String wechatScope = "snsapi_userinfo";

    /**
     * Where a platform sign-in is exchanged for the app's own account.
     */
    public static String oauthUrl = "http://mobileapi.decorapp.example/oauth.php";

    public static final String platformQq = "qq";
    public static final String platformSina = "sina";

    public static final String keyOpenId = "openid";
    public static final String keyUnionId = "unionid";
    public static final String keyNick = "nickname";
    public static final String keyHeadUrl = "headimgurl";
    public static final String keyUid = "uid";
    public static final String keyTo8toToken = "to8to_token";
    public static final String keyIdentity = "identity";
    public static final String keyIsBind = "isbind";
}
