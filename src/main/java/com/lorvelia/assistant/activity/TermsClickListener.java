package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

/**
 * The about screen's terms link: shows the terms of service in the app's web page.
 */
class TermsClickListener implements View.OnClickListener {

    static final String TERMS_URL = "http://m.app.example/about/terms.html";

    private final AboutUsActivity activity;

    TermsClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity, PublicSendWebActivity.class);
        intent.putExtra("title", "服务条款");
        intent.putExtra("url", TERMS_URL);
        activity.startActivity(intent);
    }
}
