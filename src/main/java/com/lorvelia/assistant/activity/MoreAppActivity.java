/*
 * Shows the page at ApiUrls.MORE_APP_URL in an in-app WebView under a header whose left button
 * closes the screen. PageWebViewClient keeps every link inside the view and shows a progress
 * overlay while a page loads. FileDownloadListener hands download links to other apps, and the
 * back key steps through web history before leaving.
 */
package com.lorvelia.assistant.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.network.ApiUrls;

public class MoreAppActivity extends BaseActivity implements OnClickListener {
	// header views
	private Button leftButton;
	private Button rightButton;
	private TextView titleView;
	private WebView webView;
	private FrameLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bibeiactivity);
		initViews();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleView = (TextView) findViewById(R.id.title_tv);
		webView = (WebView) findViewById(R.id.webView);
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
		WebSettings webSettings = webView.getSettings();
		webSettings.setSaveFormData(true);
		webSettings.setSavePassword(false);
		webSettings.setJavaScriptEnabled(true);
		// Loading starts before the client and the download listener are attached below.
		webView.loadUrl(ApiUrls.MORE_APP_URL);

		leftButton.setOnClickListener(this);
		// The right header button is not used on this screen.
		rightButton.setVisibility(View.GONE);
		titleView.setText("你可能喜欢的应用");
		webView.setWebViewClient(new PageWebViewClient());
		webView.setDownloadListener(new FileDownloadListener());

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		default:
			break;
		}
	}

	// 内部类
	class PageWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			// Hidden after each finished load and shown again by onPageStarted for the next one.
			progressLayout.setVisibility(View.GONE);
			super.onPageFinished(view, url);
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			progressLayout.setVisibility(View.VISIBLE);
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the URL here and returning true keeps navigation in this WebView instead of
			// opening another app.
			view.loadUrl(url);
			return true;
		}
	}

	/**
	 * 内部类，处理文件下载事件
	 */
	private class FileDownloadListener implements DownloadListener {
		@Override
		public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
			// Each download becomes an ACTION_VIEW intent for its URL; the other arguments are
			// ignored.
			Uri uri = Uri.parse(url);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// No installed app can open this link.
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)) {
			// Back walks the web history first; only when there is no history does the default
			// back handling run.
			if (webView.canGoBack()) {
				webView.goBack();
				return true;
			}
		}

		return super.onKeyDown(keyCode, event);
	}

}
