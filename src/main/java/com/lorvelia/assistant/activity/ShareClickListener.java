package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.util.ShareUtil;

/**
 * "分享" on an article: its title and address go to the apps that share text.
 */
class ShareClickListener implements View.OnClickListener {

    private final ArticleDetailActivity activity;
    private final String url;
    private final String title;

    ShareClickListener(ArticleDetailActivity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        ShareUtil.share(activity, null, title, title + " " + url);
    }
}
