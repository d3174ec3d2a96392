/*
 * Receives the platform user's details after authorisation. Without an OK status or a "uid", it
 * hides the progress and reports failure. Otherwise it passes the name and id to the sign-in
 * screen's third-party login together with this callback's action and login type.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ToastUtil;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.Map;

/**
 * The QQ user's details: their openid ("uid") and nickname ("screen_name") are checked by the
 * app's server, which signs the matching account in.
 */
class QqAuthCallback implements SocializeListeners.UMDataListener {

    private final To8toLoginActivity activity;
    private final String action;
    private final String loginType;

    QqAuthCallback(To8toLoginActivity activity) {
        // The one-argument form sets up the QQ check. The three-argument form lets the same flow
        // run with a different action and login type.
        this(activity, "verify_qq_ask", "qq");
    }

    QqAuthCallback(To8toLoginActivity activity, String action, String loginType) {
        this.activity = activity;
        this.action = action;
        this.loginType = loginType;
    }

    @Override
    public void onComplete(int status, Map<String, Object> info) {
        if (status != UMSocialService.STATUS_OK || info == null || info.get("uid") == null) {
            activity.progressLayout.setVisibility(View.GONE);
            new ToastUtil(activity, "授权失败");
            return;
        }
        activity.postThirdPartyLogin(String.valueOf(info.get("screen_name")), action,
                String.valueOf(info.get("uid")), ApiUrls.QQ_VERIFY_URL, loginType);
    }
}
