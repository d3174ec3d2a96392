/*
 * Routes link clicks inside a WebView: tel: links ask for confirmation in a two-choice dialog
 * before an ACTION_CALL intent is started from the stored activity, links starting with http
 * (which includes https) load in the same view, and any other scheme falls back to the default
 * WebViewClient decision. The error, page-start and page-finish callbacks only delegate to the
 * base class.
 */
package com.lorvelia.steward.ui.web;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.util.AppUtils;

/**
 * 继承WebViewClient，重写shouldOverrideUrlLoading方法，以便
 * 可以做一些其他的操作
 *
 */
public class TWebViewClient extends WebViewClient {

    /**
     * Activity that starts the call intent; the dialog itself uses the WebView's context.
     */
    private TBaseActivity activity;

    public TWebViewClient(TBaseActivity ctx) {
        activity = ctx;
    }

    /**
     * 拦截连接
     *
     * @param view
     * @param url
     * @return
     */
    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // true tells the WebView the URL was handled here and it must not load it itself.
        boolean ret = true;

        if (url.startsWith("tel:")) {
            // The dialog shows the number with the tel: prefix removed, while the call intent
            // keeps the full tel: URI.
            AppUtils.showTwoChoiceDialog(view.getContext(), "拨打电话", url.replace("tel:", ""), "拨打", "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse(url));
                    activity.startActivity(intent);
                }
            });
        } else if (url.startsWith("http")) {
            // Loading through the view keeps the navigation inside this WebView instead of an
            // external browser.
            view.loadUrl(url);
        } else {
            ret = super.shouldOverrideUrlLoading(view, url);
        }
        return ret;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
    }
}
