package com.lorvelia.steward.ui.web;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.bridge.TWebBridgeHelper;
import com.lorvelia.steward.custom.TScrollWebView;
import com.lorvelia.steward.util.AppUtils;

/**
 * A web page: loads the "url" extra with the app's stat parameters added and shows the "title"
 * extra, or the page's own title when none is passed. Pages reach the app through the "android"
 * bridge (TWebBridgeHelper). Subclasses give their layout through getLayoutResId; it must hold the
 * TScrollWebView web_content and the ProgressBar web_pb. webView exists once onCreate has run.
 */
public class TWebActivity extends TBaseActivity {

    public static final String INTENT_TITLE = "title";
    public static final String INTENT_URL = "url";

    protected TScrollWebView webView;

    private ProgressBar progressBar;

    private String title;

    /**
     * The page's address as passed, without the stat parameters.
     */
    public String url;

    /**
     * Handed to setResult when the screen closes, once a subclass has set it (for example after
     * the user collected the page). Left at RESULT_CANCELED, the result set by others stands.
     */
    protected int resultCode = RESULT_CANCELED;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, TWebActivity.class);
        intent.putExtra(INTENT_TITLE, title);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // initView sets the web view up before initData loads the page into it.
        initView();
        initData();
    }

    protected int getLayoutResId() {
        return R.layout.activity_base_web;
    }

    @Override
    protected void initParam(Bundle param) {
        title = param.getString(INTENT_TITLE);
        url = param.getString(INTENT_URL);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(INTENT_TITLE, title);
        outState.putString(INTENT_URL, url);
    }

    @Override
    public void initView() {
        webView = findView(R.id.web_content);
        progressBar = findView(R.id.web_pb);
        progressBar.setMax(100);
        WebSettings settings = webView.getSettings();
        // Without a network the cached copy of a page is shown.
        settings.setCacheMode(AppUtils.getNetworkType(context) == 0 ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_DEFAULT);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        new TWebBridgeHelper().attach(this, webView);
        webView.setWebViewClient(new TWebViewClient(this));
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                super.onReceivedTitle(view, pageTitle);
                if (TextUtils.isEmpty(title)) {
                    setTitle(pageTitle);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!TextUtils.isEmpty(url)) {
            // "a.html" becomes "a.html?channel=...", "a.html?x=1" becomes "a.html?x=1&channel=...".
            webView.loadUrl(url + (url.contains("?") ? "&" : "?") + AppUtils.buildStatParams(context));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back walks the page history first and leaves the screen only when there is none.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void finish() {
        if (resultCode != RESULT_CANCELED) {
            setResult(resultCode);
        }
        super.finish();
    }
}
