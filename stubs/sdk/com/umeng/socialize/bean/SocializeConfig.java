/*
 * Stand-in: the settings object of Umeng's social SDK (reached by UMSocialService.a()). No
 * platform is reached, so the settings are only accepted.
 */
package com.umeng.socialize.bean;

import android.app.Activity;

import com.umeng.socialize.c.a_2;

public class SocializeConfig {

    /** sets the platforms offered */
    public void b(SHARE_MEDIA[] platforms) {
    }

    /** sets up the QQ platforms with the page a post links to */
    public void a(Activity activity, String targetUrl) {
    }

    /** sets the single-sign-on handler */
    public void d(a_2 ssoHandler) {
    }
}
