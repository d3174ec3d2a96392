/*
 * Keeps tapped links inside the article's WebView by loading each URL there itself.
 */
package com.lorvelia.assistant.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the article's links in its page.
 */
class ArticleWebViewClient extends WebViewClient {

    ArticleWebViewClient(ArticleDetailActivity activity) {
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true tells the WebView the load was handled here, so no outside browser is
        // asked.
        view.loadUrl(url);
        return true;
    }
}
