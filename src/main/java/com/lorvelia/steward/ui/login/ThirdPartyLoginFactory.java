package com.lorvelia.steward.ui.login;

import android.app.Activity;

import com.lorvelia.api.entity.user.TUser;

/**
 * The guide's entry to the platform sign-in. The guide signs in by WeChat; the
 * platform number is handed back with an account that is not complete yet.
 */
public class ThirdPartyLoginFactory {

    private final Activity activity;

    public ThirdPartyLoginFactory(Activity activity) {
        this.activity = activity;
    }

    public ThirdPartyLogin create(int platform, LoginResultCallback callback) {
        return new WeiXinLogin(activity, platform, callback);
    }

    /**
     * How the first sign-in ended: signed in, failed, or gone on to another way of signing in.
     */
    public interface FirstLoginCallback {
        void success();

        void fail();

        void otherLogin();
    }

    /**
     * How the sign-in ended. notPerfect: the platform account has no account here yet; it carries
     * the platform's open id, the nickname shown, the platform's user and the platform number.
     */
    public interface LoginResultCallback {
        void success();

        void fail();

        void notPerfect(String openId, String nickName, TUser.Conn conn, int bindType);
    }
}
