package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The back button of an article closes it.
 */
class ArticleBackListener implements View.OnClickListener {

    private final ArticleDetailActivity activity;

    ArticleBackListener(ArticleDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
