/*
 * Stand-in: Umeng's social service (sign-in to and posting on QQ, Qzone and Weibo). No platform is
 * reached. Sign-in and posting answer, a moment later on the main thread, as a user who cancels,
 * unless a test has set answer: then as one who completes, with answer's values as what the
 * platform gave (uid, access_token, screen_name ...).
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.db.OauthHelper;

import java.util.HashMap;
import java.util.Map;

public class UMSocialService {
    public static final int STATUS_OK = 200;
    public static final int STATUS_CANCELLED = -1;

    /** Only tests set this: null = the user cancels; otherwise the user completes with these values. */
    public static Bundle answer;

    private final SocializeConfig config = new SocializeConfig();
    private final Handler main = new Handler(Looper.getMainLooper());

    UMSocialService() {
    }

    /** getConfig */
    public SocializeConfig a() {
        return config;
    }

    /** setShareContent */
    public void a(String content) {
    }

    /** postShare */
    public void a(Activity activity, final SHARE_MEDIA platform, final SocializeListeners.SocializeClientListener listener) {
        final Bundle values = answer;
        main.post(new Runnable() {
            @Override
            public void run() {
                listener.onStart();
                listener.onComplete(values != null ? STATUS_OK : STATUS_CANCELLED, new SocializeEntity());
            }
        });
    }

    /** doOauthVerify */
    public void a(Activity activity, SHARE_MEDIA platform, SocializeListeners.UMAuthListener listener) {
        doOauthVerify(activity, platform, listener);
    }

    /** getPlatformInfo */
    public void a(Activity activity, SHARE_MEDIA platform, final SocializeListeners.UMDataListener listener) {
        final Bundle values = answer;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (values == null) {
                    listener.onComplete(STATUS_CANCELLED, null);
                    return;
                }
                Map<String, Object> info = new HashMap<>();
                for (String key : values.keySet()) {
                    info.put(key, values.get(key));
                }
                listener.onComplete(STATUS_OK, info);
            }
        });
    }

    public void doOauthVerify(Context context, final SHARE_MEDIA platform, final SocializeListeners.UMAuthListener listener) {
        final Bundle values = answer;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (values == null) {
                    listener.onCancel(platform);
                    return;
                }
                OauthHelper.setAuthenticated(platform);
                listener.onComplete(new Bundle(values), platform);
            }
        });
    }
}
