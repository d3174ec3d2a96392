package com.lorvelia.assistant.activity;

import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;

/**
 * The Weibo authorisation of the sign-in screen: once given, the Weibo user's details are asked
 * for.
 */
class SinaLoginListener extends QqLoginListener {

    SinaLoginListener(To8toLoginActivity activity, UMSocialService service) {
        super(activity, service);
    }

    @Override
    public void onComplete(Bundle values, SHARE_MEDIA platform) {
        activity.loginWithSina(service);
    }
}
