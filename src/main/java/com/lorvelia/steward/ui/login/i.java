package com.lorvelia.steward.ui.login;

import android.app.Activity;

import com.lorvelia.api.entity.user.TUser;

/**
 * The guide's entry to the platform sign-in (obfuscated name). The guide signs in by WeChat; the
 * platform number is handed back with an account that is not complete yet.
 */
public class i {

    private final Activity activity;

    public i(Activity activity) {
        this.activity = activity;
    }

    public h a(int platform, c_2 callback) {
        return new x(activity, platform, callback);
    }

    /**
     * How the first sign-in ended: signed in, failed, or gone on to another way of signing in.
     */
    public interface b_2 {
        void success();

        void fail();

        void otherLogin();
    }

    /**
     * How the sign-in ended. notPerfect: the platform account has no account here yet; it carries
     * the platform's open id, the nickname shown, the platform's user and the platform number.
     */
    public interface c_2 {
        void success();

        void fail();

        void notPerfect(String openId, String nickName, TUser.Conn conn, int bindType);
    }
}
