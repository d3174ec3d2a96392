package com.lorvelia.sns;

/**
 * Keys of the social platforms and of the maps their logins fill. The app keys are the
 * placeholders the app is configured with; TApplication sets the Weibo key at start-up.
 */
public class Constants {

    public static String qqAppId = "YOUR_QQ_APP_ID";
    public static String weiboAppKey = "YOUR_WEIBO_APP_KEY";
    public static String wechatAppId = "YOUR_WECHAT_APP_ID";
    public static String wechatAppSecret = "YOUR_WECHAT_APP_SECRET";
    public static String wechatScope = "snsapi_userinfo";

    /** Platform names for LoginManager. */
    public static String platformSina = "sina";
    public static String platformQq = "qq";

    /** The account login of LoginTask. */
    public static String oauthUrl = "http://mobileapi.decorapp.example/oauth.php";

    /** Keys of the maps a login hands to LoginCallback.onSuccess. */
    public static String keyUid = "uid";
    public static String keyTo8toToken = "to8to_token";
    public static String keyIdentity = "identity";
    public static String keyIsBind = "isbind";
    public static String keyOpenId = "openid";
    public static String keyUnionId = "unionid";
    public static String keyNick = "nickname";
    public static String keyHeadUrl = "headimgurl";
}
