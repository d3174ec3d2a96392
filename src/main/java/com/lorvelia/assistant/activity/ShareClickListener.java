/*
 * Shares an article as its title and a text made of the title, a space and its url.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.view.View;

import com.lorvelia.util.ShareUtil;

/**
 * Shares the article's title with its address.
 */
class ShareClickListener implements View.OnClickListener {

    private final Activity activity;
    private final String url;
    private final String title;

    ShareClickListener(ArticleDetailActivity activity, String url, String title) {
        this.activity = activity;
        this.url = url;
        this.title = title;
    }

    @Override
    public void onClick(View v) {
        // The text is the title followed by the url, e.g. "T" and "u" give "T u".
        ShareUtil.share(activity, "", title, title + " " + url);
    }
}
