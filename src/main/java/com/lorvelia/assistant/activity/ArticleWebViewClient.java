package com.lorvelia.assistant.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Links in an article open in the article's own page, so Back steps back through them.
 */
class ArticleWebViewClient extends WebViewClient {

    ArticleWebViewClient(ArticleDetailActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
