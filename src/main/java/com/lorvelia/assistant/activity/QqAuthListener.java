/*
 * Stores the authorisation token under a preference key, then asks the ask form to refresh its
 * binding state. A cancel does nothing.
 */
package com.lorvelia.assistant.activity;

import android.content.SharedPreferences;
import android.os.Bundle;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.listener.SocializeListeners;

/**
 * The ask form's Qzone binding: the token given is kept ("to8to_oauth_qzone"), and the form
 * shows Qzone bound.
 */
class QqAuthListener implements SocializeListeners.UMAuthListener {

    private final Wd_toAskActivity activity;
    private final SharedPreferences prefs;
    private final String key;

    QqAuthListener(Wd_toAskActivity activity, SharedPreferences prefs) {
        // This is the default key. The other constructor accepts any key, so the same listener can
        // record a different binding.
        this(activity, prefs, "to8to_oauth_qzone");
    }

    QqAuthListener(Wd_toAskActivity activity, SharedPreferences prefs, String key) {
        this.activity = activity;
        this.prefs = prefs;
        this.key = key;
    }

    @Override
    public void onComplete(Bundle values, SHARE_MEDIA platform) {
        String token = values == null ? null : values.getString("access_token");
        // A missing or empty token is stored as "1", so the key is never left unset after
        // authorisation completes.
        prefs.edit().putString(key, token == null || token.length() == 0 ? "1" : token).commit();
        activity.refreshBindStatus();
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
    }
}
