package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.view.View;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The QQ authorisation of the sign-in screen: once given, the QQ user's details are asked for;
 * cancelled, the screen's progress goes away.
 */
class QqLoginListener implements SocializeListeners.UMAuthListener {

    final To8toLoginActivity activity;
    final UMSocialService service;

    QqLoginListener(To8toLoginActivity activity, UMSocialService service) {
        this.activity = activity;
        this.service = service;
    }

    @Override
    public void onComplete(Bundle values, SHARE_MEDIA platform) {
        activity.loginWithQq(service);
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        activity.progressLayout.setVisibility(View.GONE);
    }
}
