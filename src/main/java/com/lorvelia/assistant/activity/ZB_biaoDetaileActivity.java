/*
 * Shows the details of one tender. The "id" extra from the starting intent is sent as "yid" in a
 * GET through HttpRequester, with a DetailCallback bound to this activity. The right button opens
 * the tender form and closes this screen.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;

/**
 * 标书浏览
 * 
 */
public class ZB_biaoDetaileActivity extends BaseActivity implements
		OnClickListener {
	TextView dateView, titleView, noteView, contentView;
	ProgressBar progressBar;
	private Button leftButton, rightButton;
	private TextView titleTextView;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.zb_zhaobiaodetaile);
		initViews();
		bindClicks();
	}

	private void initViews() {
		dateView = (TextView) findViewById(R.id.date);
		titleView = (TextView) findViewById(R.id.title);
		noteView = (TextView) findViewById(R.id.note);
		contentView = (TextView) findViewById(R.id.content);
		progressBar = (ProgressBar) findViewById(R.id.myprogressbar);
		titleTextView = (TextView) findViewById(R.id.title_tv);
		titleTextView.setText("详情");
		// The "id" extra is passed on as it is, and the request starts before the buttons are
		// looked up or bound.
		String id = getIntent().getStringExtra("id");
		loadDetail(id);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setText("发招标");
	}

	private void bindClicks() {
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}

	public void loadDetail(String yid) {
		RequestParams rp = new RequestParams();
		rp.put("yid", yid);
		rp.put("url", "http://api.example/mobileapp/zxhelper.php?action=getyuyue");
		rp.put("requestype", "get");
		HttpRequester hr = new HttpRequester();
		hr.send(rp, new DetailCallback(this), this, "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			Intent i = new Intent();
			i.setClass(this, ZB_SendZhaoBiaoActivity.class);
			// CLEAR_TOP removes the activities above an existing tender form in the task instead
			// of stacking another one.
			i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(i);
			// Finishing here means back from the form does not return to this detail screen.
			finish();
			break;
		}

	}

}
