package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The web page's back button: closes the page.
 */
class WebBackClickListener implements View.OnClickListener {

    private final PublicSendWebActivity activity;

    WebBackClickListener(PublicSendWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
