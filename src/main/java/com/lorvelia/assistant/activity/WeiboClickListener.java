package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The about screen's Weibo name: opens the company's Weibo page in the browser.
 */
class WeiboClickListener implements View.OnClickListener {

    static final String WEIBO_URL = "http://weibo.com/decorhome";

    private final AboutUsActivity activity;

    WeiboClickListener(AboutUsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(WEIBO_URL)));
    }
}
