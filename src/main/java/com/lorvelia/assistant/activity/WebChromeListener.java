/*
 * Ties the page's loading dialog to the web view's progress: below 100 it is shown, and at 100 it
 * is dismissed.
 */
package com.lorvelia.assistant.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Shows the loading dialog while the web page loads.
 */
class WebChromeListener extends WebChromeClient {

    private final PublicSendWebActivity activity;

    WebChromeListener(PublicSendWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (newProgress < 100) {
            // isShowing stops repeated shows as progress climbs, and isFinishing keeps a closing
            // screen from showing the dialog.
            if (!activity.loadingDialog.isShowing() && !activity.isFinishing()) {
                activity.loadingDialog.show();
            }
        } else {
            activity.loadingDialog.dismiss();
        }
        super.onProgressChanged(view, newProgress);
    }
}
