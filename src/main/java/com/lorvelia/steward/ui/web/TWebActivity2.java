/*
 * Shows a web page with a progress bar and a title, using a title and url kept in the saved-state
 * Bundle. onCreate runs initData before initView, so the statistics parameters are already on url
 * when initView loads it. initView attaches a bridge helper, picks the cache mode from the network
 * state, enables JavaScript and installs three handlers: downloads go to an external viewer, page
 * events drive the title, the progress bar and alert dialogs, and link clicks go to
 * TWebViewClient. The back key walks the WebView history before it leaves the activity.
 */
package com.lorvelia.steward.ui.web;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.bridge.TWebBridgeHelper;
import com.lorvelia.steward.util.AppUtils;

/**
 * 显示网页的Activity.
 */
public class TWebActivity2 extends TBaseActivity {

    /**
     * Bundle keys under which initParam reads and onSaveInstanceState writes the title and the
     * url.
     */
    public static final String INTENT_TITLE = "title";
    public  static final String INTENT_URL = "url";

    /** WebView对象 */
    protected WebView webView;

    /** 进度条 */
    private ProgressBar mProgressBar;

    private TWebBridgeHelper webBridgeHelper;

    /**
     * Title passed in; when it is empty, onReceivedTitle shows the page's own title instead.
     */
    private String title ;

    public String url ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_web);
        initData();
        initView();
    }


    /**
     * 需要重新加载数据是调用
     */
    @Override
    protected void onReload() {
        super.onReload();
    }

    @Override
    public void initData() {
        if (!TextUtils.isEmpty(url)) {
            if (url.contains("?")) {
                url = url + "&" + AppUtils.buildStatParams(context);
            } else {
                url = url + "?" + AppUtils.buildStatParams(context);
            }
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
        }
    }

    @Override
    protected void initParam(Bundle savedInstanceState) {
        super.initParam(savedInstanceState);
        // Bundle.getString gives null for a missing key, so either field can be null after this.
        title = savedInstanceState.getString(INTENT_TITLE);
        url = savedInstanceState.getString(INTENT_URL);
    }



    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores url as it stands, which after initData already carries the appended statistics
        // parameters.
        outState.putString(INTENT_TITLE , title);
        outState.putString(INTENT_URL , url);
    }

    @Override
    public void initView() {
        webView = (WebView) findView(R.id.web_content);
        mProgressBar = (ProgressBar) findView(R.id.web_pb);
        mProgressBar.setMax(100);
        webBridgeHelper = new TWebBridgeHelper();
        webBridgeHelper.attach(this, webView);
        // With network type 0, cached resources are used even when expired and the network only
        // when none is cached; otherwise the normal cache rules apply.
        if (AppUtils.getNetworkType(context) == 0) {
            // 没有网络的情况下，优先加载缓存
            webView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        } else {
            // 否则使用默认的加载模式
            webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        }

        // webview 可缓存
        webView.getSettings().setAppCacheEnabled(true);
        // 允许使用javascrip
        webView.getSettings().setJavaScriptEnabled(true);
        webView.canGoBack();
        // 设置适应屏幕

        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        // loadUrl is asynchronous, so the listener and clients set just below are in place before
        // page callbacks arrive on the UI thread.
        webView.loadUrl(url);
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                // The download URL is handed to whatever app handles ACTION_VIEW for it rather
                // than fetched inside the WebView.
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can open this link.
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            /**
             * 获取加载的标题
             *
             */
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Checks the outer title field, not the parameter of the same name, to decide
                // whether a title was passed in.
                if (TextUtils.isEmpty(TWebActivity2.this.title)) {
                    // 没有传入标题时使用网页的标题
                    setTitle(title);
                }
            }


            /**
             * 进度变化
             *
             */
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressBar != null) {
                    // At 100 the bar is filled and then hidden as INVISIBLE, keeping its space;
                    // any lower value shows it again, so the next navigation brings the bar back.
                    if (newProgress == 100) {
                        mProgressBar.setProgress(newProgress);
                        mProgressBar.setVisibility(View.INVISIBLE);
                    } else {
                        if (mProgressBar.getVisibility() == View.INVISIBLE) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        }
                        mProgressBar.setProgress(newProgress);
                    }
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Replaces the WebView's default alert with a native dialog; returning true tells
                // the WebView the alert is handled, and the page's script waits until the JsResult
                // is confirmed.
                AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
                builder.setTitle("提示").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        result.confirm();
                    }
                });
                AlertDialog dialog = builder.create();
                // Not cancelable, so the only way out is the button, which always confirms the
                // JsResult.
                dialog.setCancelable(false);
                dialog.show();
                return true;
            }
        });
        webView.setWebViewClient(new TWebViewClient(this));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = true;
        // Back first steps through the page history; only when there is none is the key passed to
        // the base handling, as are all other keys.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                ret = super.onKeyDown(keyCode, event);
            }
        } else {
            ret = super.onKeyDown(keyCode, event);
        }

        return ret;
    }

}
