/*
 * Opens the "url" intent extra in a WebView with JavaScript enabled and takes the title from the
 * "title" extra. The page's script can close the activity through an object registered under
 * "guanggao". Back first steps through the web history and only then closes. The chrome and view
 * clients are separate classes built with this activity.
 */
package com.lorvelia.assistant.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class PublicSendWebActivity extends BaseActivity {
	private WebView webView;
	Context context;
	ProgressDialog loadingDialog;
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.publicweb);

		TextView titleView = (TextView) this.findViewById(R.id.title_tv);
		// getExtras() must be non-null here, or this line throws.
		titleView.setText(this.getIntent().getExtras().getString("title"));
		String url = this.getIntent().getExtras().getString("url");

		Button leftButton = (Button) findViewById(R.id.btn_left);
		Button rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);
		titleView.setText(getIntent().getStringExtra("title"));

		leftButton.setOnClickListener(new WebBackClickListener(this));

		Log.i("osme", url);
		webView = (WebView) this.findViewById(R.id.content);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.canGoBack();

		// Exposed to page script as "guanggao"; from API 17 on, only methods marked
		// @JavascriptInterface can be called from the page.
		webView.addJavascriptInterface(new CloseJsInterface(), "guanggao");

		webView.setWebChromeClient(new WebChromeListener(this));
		
		context = this;
		webView.setWebViewClient(new WebViewListener(this));
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("正在加载..."); 
		webView.loadUrl(url);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			finish();
		}
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key steps back in history and consumes the event; with no history left it
		// finishes and still passes the key to super.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (webView.canGoBack()) {
				webView.goBack();// 返回前一个页面
				return true;
			} else {
				finish();
			}

		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * WebView calls interface methods on a background thread rather than the UI thread, so a()
	 * calls finish() from that thread.
	 */
	public class CloseJsInterface {
		// Called by page script as guanggao.a(), so the name must stay
		@JavascriptInterface
		public void a() {
			PublicSendWebActivity.this.finish();
		}
	}

}
