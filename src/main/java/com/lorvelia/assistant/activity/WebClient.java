package com.lorvelia.assistant.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The web page's links stay in the page, but for a WeChat link, which opens WeChat; the progress
 * shows while a page loads.
 */
class WebClient extends WebViewClient {

    private final WebActivity activity;

    WebClient(WebActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.startsWith("http://weixin") || url.startsWith("weixin://")) {
            activity.openWeixin();
        } else {
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.progressLayout.setVisibility(View.VISIBLE);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.progressLayout.setVisibility(View.GONE);
        super.onPageFinished(view, url);
    }
}
