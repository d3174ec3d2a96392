package com.lorvelia.steward;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.util.ToastUtil;

public class TServiceWebActivity extends TBaseActivity {
	public WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_serviceweb);
		initView();
		initData();
	}

	@Override
	public void initData() {
		if (getIntent().hasExtra("url") && (getIntent().getStringExtra("url").contains("http://")
				|| getIntent().getStringExtra("url").contains("https://"))) {
		} else {
			ToastUtil.showToast("请传入url");
			finish();
			return;
		}
		String params = getIntent().getStringExtra("url");
		// Runs after initView, which created and configured webView.
		webView.loadUrl(params);
	}

	@Override
	public void initView() {
		webView = (WebView) findViewById(R.id.webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new ServiceWebViewClient());

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page while history exists; once it runs out, the default
		// handling closes the activity.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack(); // goBack()表示返回webView的上一页面
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	class ServiceWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Every clicked link is loaded in this same WebView; returning true tells the WebView
			// the app has handled the URL.
			view.loadUrl(url);
			// 如果不需要其他对点击链接事件的处理返回true，否则返回false
			return true;
		}
	}
}
