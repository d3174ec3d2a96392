package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The about screen's mobile site address: opens it in the browser.
 */
class WapClickListener implements View.OnClickListener {

    static final String WAP_URL = "http://m.app.example";

    private final AboutUsActivity activity;

    WapClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WAP_URL)));
    }
}
