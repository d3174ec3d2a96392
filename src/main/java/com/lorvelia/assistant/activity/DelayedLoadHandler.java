package com.lorvelia.assistant.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1, sent a moment after the article list opens: its first page loads.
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
