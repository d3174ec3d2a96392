/*
 * Displays one article in a WebView, loading a page whose query carries the "kid" extra; the
 * header shows the "title" extra, and a share button is built from the "url" extra and the title.
 * The back key first steps back through the WebView's history and leaves the screen only when
 * there is none. Page tracking with the analytics agent starts in onResume and ends in onPause
 * under the same page name.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

public class ArticleDetailActivity extends android.support.v4.app.FragmentActivity {

	WebView webView ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.articledetaile);
		TextView titleView = (TextView) findViewById(R.id.title_tv);
		com.umeng.analytics.MobclickAgent
		.onEvent(this, "zxbd-detail");
		final String title = getIntent().getExtras().getString("title");
		// Concatenating with "" makes a missing extra show as the text "null" instead of being
		// passed as null.
		titleView.setText(""+title);
		getIntent().getExtras().getString("content");
		Button leftView = (Button) findViewById(R.id.btn_left);
		TextView rightView = (TextView) findViewById(R.id.btn_right);
		rightView.setText("分享");

		final String url = getIntent().getStringExtra("url");
		rightView.setOnClickListener(new ShareClickListener(this, url, title));
		rightView.setVisibility(View.VISIBLE);
		webView = (WebView) findViewById(R.id.contents);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		leftView.setOnClickListener(new ArticleBackListener(this));
		webView.loadUrl("http://www.decorhome.example/mobileapp/zxhelper.php?action=getread&kid="+getIntent().getStringExtra("kid"));
		webView.canGoBack();
		webView.setWebViewClient(new ArticleWebViewClient(this));
	}
	
	@Override
	public void onBackPressed() {
		if(webView.canGoBack()){
			webView.goBack();
		}else{
			finish();
		}
		super.onBackPressed();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes the key, so the activity stays open while the page still has
		// history to go back through.
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		com.umeng.analytics.MobclickAgent
		.onPageStart("装修必读内容页面");
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent
		.onPageEnd("装修必读内容页面");
		com.umeng.analytics.MobclickAgent.onPause(this);
	}
}
