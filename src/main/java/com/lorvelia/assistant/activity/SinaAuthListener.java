package com.lorvelia.assistant.activity;

import android.content.SharedPreferences;

/**
 * The ask form's Weibo binding, kept under "to8to_oauth_sina".
 */
class SinaAuthListener extends QqAuthListener {

    SinaAuthListener(Wd_toAskActivity activity, SharedPreferences prefs) {
        super(activity, prefs, "to8to_oauth_sina");
    }
}
