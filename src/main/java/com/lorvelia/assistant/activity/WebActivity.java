package com.lorvelia.assistant.activity;

import android.annotation.SuppressLint;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvelia.util.NetworkUtil;

import java.net.URISyntaxException;

@SuppressLint("SetJavaScriptEnabled")
public class WebActivity extends BaseActivity {
	WebView webView;
	String url;
	FrameLayout progressLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels any notification posted under this id when the page opens.
		manager.cancel(19891028);

		// The "url" extra must be present, because startsWith is called on it directly below.
		url = getIntent().getStringExtra("url");
		if (url.startsWith("http://weixin")) {
		}
		setContentView(R.layout.webactivity);
		Button backButton = (Button) findViewById(R.id.btn_left);
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		backButton.setOnClickListener(new BackClickListener(this));

		progressLayout = (FrameLayout) findViewById(R.id.mprogress);

		webView = (WebView) findViewById(R.id.mywebView);
		webView.getSettings().setJavaScriptEnabled(true);
		// Exposes JsBridge to page scripts as window.Android; only its methods marked
		// @JavascriptInterface can be called.
		webView.addJavascriptInterface(new JsBridge(), "Android");
		webView.setWebViewClient(new WebClient(this));
		if (!url.startsWith("http://weixin")) {
			webView.loadUrl(url);
		}

		// Download requests from the page are received and ignored.
		webView.setDownloadListener(new NoOpDownloadListener());
	}

	/**
	 * Looks up the package by name. If it is missing, a centred toast is shown. Otherwise the URI
	 * is parsed with flag 1 (Intent.URI_INTENT_SCHEME), launched in a new task, and this screen
	 * finishes.
	 */
	public void openWeixin() {
		try {
			PackageManager localPackageManager = getPackageManager();
			PackageInfo localPackageInfo = null;
			try {
				localPackageInfo = localPackageManager.getPackageInfo(
						"com.tencent.mm", 0);
			} catch (NameNotFoundException e) {
				e.printStackTrace();
			}
			if (localPackageInfo == null) {
				final Toast toast = Toast.makeText(this, "请安装微信客户端",
						2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				Intent intent = Intent
						.parseUri("weixin://qr/QR_CODE_ID", 1);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				finish();
			}
		} catch (URISyntaxException e) {
			e.printStackTrace();
		}
	}

	private class NoOpDownloadListener implements DownloadListener {
		public void onDownloadStart(String url, String userAgent,
				String contentDisposition, String mimetype, long contentLength) {
		}
	}

	public class JsBridge {

		/**
		 * Called by page scripts on the WebView's background thread, not the UI thread. Each opt
		 * picks a target screen, and every path ends by starting the Intent and finishing this
		 * screen.
		 */
		@JavascriptInterface
		public void navigateTo(int opt) {

			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY);
			switch (opt) {
			case 1:
				intent.setClass(WebActivity.this, ZxrzMainActivity.class);
				// If the app is not running, the target becomes MainTabActivity2, brought to the
				// front, with pendingAction 1. The "type" extra of 1 is added either way.
				if (!new NetworkUtil().isAppRunning(WebActivity.this)) {
					intent.setClass(WebActivity.this,
							MainTabActivity2.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MainTabActivity2.pendingAction = 1;
				}
				Bundle b=new Bundle();
				b.putInt("type", 1);
				intent.putExtras(b);
				break;
			case 2:
				intent.setClass(WebActivity.this, JlrzMainActivity.class);
				if (!new NetworkUtil().isAppRunning(WebActivity.this)) {
					intent.setClass(WebActivity.this,
							MainTabActivity2.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MainTabActivity2.pendingAction = 2;
				}
				break;
			case 3:
				intent.setClass(WebActivity.this, YHJActivity.class);
				if (!new NetworkUtil().isAppRunning(WebActivity.this)) {
					intent.setClass(WebActivity.this,
							MainTabActivity2.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MainTabActivity2.pendingAction = 3;
				}
				// Case 3 sets pendingAction to 3 even when YHJActivity stays the target.
				MainTabActivity2.pendingAction = 3;
				break;
			case 4:
				intent.setClass(WebActivity.this, OtherPageActivity.class);
				break;
			case 5:

				intent.setClass(WebActivity.this, MainTabActivity2.class);
				MainTabActivity2.pendingAction = 5;

				break;

			case 6:
				intent.setClass(WebActivity.this, MainTabActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MainTabActivity2.pendingAction = 6;

				break;

			case 7:
				intent.setClass(WebActivity.this, MainTabActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MainTabActivity2.pendingAction = 7;
				break;
			case 9:
				intent.setClass(WebActivity.this, GyfwActivity.class);
				break;
				
			case 10:
				intent.setClass(WebActivity.this, YbgdActivity.class);
				break;
			case 11:
				intent.setClass(WebActivity.this, MainTabActivity2.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				MainTabActivity2.pendingAction = 11;
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				break; 
			}
			// Opt 5 is settled here. With the app not running, pendingAction becomes 8 and the
			// "fromtz" extra is added; otherwise the tab screen is reordered to the front with
			// pendingAction 5.
			if (opt == 5) {
				if (!new NetworkUtil().isAppRunning(WebActivity.this)) {
					MainTabActivity2.pendingAction = 8;
					intent.setClass(WebActivity.this,
							MainTabActivity2.class);
					intent.putExtra("fromtz", true);
					startActivity(intent);
					finish();
				} else {
					intent.setClass(WebActivity.this,
							MainTabActivity2.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					MainTabActivity2.pendingAction = 5;
					startActivity(intent);
					finish();
				}
			} else {
				startActivity(intent);
				finish();
			}
			
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean res = false;
		// Back steps through the WebView history first and consumes the key. After following two
		// links, for example, two presses go back before the activity sees one.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			res = true;
		} else {
			// Reached only when the history is empty. If the app is not running, MainTabActivity2
			// is started, then the default back handling runs.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& !new NetworkUtil().isAppRunning(WebActivity.this)) {
				Intent intent = new Intent();
				intent.setClass(WebActivity.this, MainTabActivity2.class);
				startActivity(intent);
			}
			res = super.onKeyDown(keyCode, event);
		}
		return res;
	}

	@Override
	protected void onResume() {

		// Re-reads the extra into url but does not load it, so the page shown stays the one loaded
		// in onCreate.
		url = getIntent().getStringExtra("url");
		super.onResume();
	}
}
