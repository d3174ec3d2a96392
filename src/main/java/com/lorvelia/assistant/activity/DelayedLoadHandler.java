package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The article list's first load, posted once the screen is made (what 1).
 */
class DelayedLoadHandler extends Handler {

    private final ArticleListActivity activity;

    DelayedLoadHandler(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 1) {
            activity.loadArticles("1");
        }
    }
}
