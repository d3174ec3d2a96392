package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The article page's back button: back in the page while it has history, else closes it.
 */
class ArticleBackListener implements View.OnClickListener {

    private final ArticleDetailActivity activity;

    ArticleBackListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.webView.canGoBack()) {
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
