package com.lorvelia.assistant.activity;

/**
 * The web page's back button: closes the page.
 */
class WebBackClickListener extends BackClickListener {

    WebBackClickListener(PublicSendWebActivity activity) {
        super(activity);
    }
}
