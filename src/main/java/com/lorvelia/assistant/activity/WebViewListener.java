package com.lorvelia.assistant.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps the web page's links in the page, and puts the loading dialog away once a page is in.
 */
class WebViewListener extends WebViewClient {

    private final PublicSendWebActivity activity;

    WebViewListener(PublicSendWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.loadingDialog.dismiss();
        super.onPageFinished(view, url);
    }
}
