package com.lorvelia.assistant.activity;

/**
 * The Weibo user's details, checked by the app's server as the QQ ones are.
 */
class SinaAuthCallback extends QqAuthCallback {

    SinaAuthCallback(To8toLoginActivity activity) {
        super(activity, "verify_sina_ask", "sina");
    }
}
