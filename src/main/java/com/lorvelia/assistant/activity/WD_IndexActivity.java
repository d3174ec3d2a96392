/*
 * Shows the question-and-answer home screen with a solved-questions counter and sends taps to the
 * question list, the ask screen and the user's own questions. When the application uid is empty,
 * the ask and my-questions buttons first open the login screen for a result. onActivityResult then
 * moves on to the wanted screen once a uid is set. The counter is read from a private preferences
 * file and shown with thousands separators. loadData requests the index data and hands the reply
 * to QuestionListCallback.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.HttpRequester;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ApiUrls;

public class WD_IndexActivity extends android.support.v4.app.FragmentActivity implements
		View.OnClickListener {
	TextView solvedCountText;
	/**
	 * This starting value is replaced in onCreate by the stored value.
	 */
	int solvedCount = 13865;
	EditText searchEdit;
	/**
	 * Request codes for activities started for a result, matched in onActivityResult.
	 */
	private final int requestRename = 2;
	private final int requestAsk = 3;
	private final int requestAskLogin = 4;
	private final int requestMyWdLogin = 5;
	private TextView rightText;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_index);
		// The count must be read before initViews, which formats it into the counter text.
		solvedCount = getSolvedNumber();
		initViews();
		loadData();
		com.umeng.analytics.MobclickAgent.onEvent(this,"wd_in");
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		solvedCountText = (TextView) findViewById(R.id.todynumber);
		// The text is built as HTML so that only the formatted number gets the green font.
		solvedCountText.setText(Html.fromHtml("今日累积解决"
				+ "<font color='#18ab02'>" + formatNumber(solvedCount)
				+ "</font>个问题"));

		findViewById(R.id.wdwytw).setOnClickListener(this);
		findViewById(R.id.wdwdhd).setOnClickListener(this);
		findViewById(R.id.wdtw).setOnClickListener(this);
		rightText = (TextView) findViewById(R.id.btn_right);
		rightText.setOnClickListener(this);
		rightText.setText("我的问答");
		searchEdit = (EditText) findViewById(R.id.wdedit);
		// A search can start from either the keyboard action or the search icon, each with its own
		// listener bound to this activity.
		searchEdit.setOnEditorActionListener(new QuestionSearchEditorActionListener(this));
		findViewById(R.id.serch).setOnClickListener(new QuestionSearchClickListener(this));

		findViewById(R.id.btn_left).setOnClickListener(this);
		((TextView) findViewById(R.id.title_tv)).setText("装修问答");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.wdwytw:
			Bundle bundle = new Bundle();
			// A status of -1 makes the question screen rename its radio button and keep its
			// default title.
			bundle.putInt("status", -1);
			ActivityNavigator.start(this,
					WD_NetFrendsQuestion.class, bundle);
			break;
		case R.id.wdwdhd:
			// No bundle here; when the status extra is absent, the question screen falls back to 0
			// and switches to its answering title.
			ActivityNavigator.start(this,
					WD_NetFrendsQuestion.class, null);
			break;
		case R.id.wdtw:
			// An empty uid means not logged in, so login is opened first with the matching request
			// code.
			if (To8toApplication.uid.equals(""))
				ActivityNavigator.startForResult(this, To8toLoginActivity.class,
						null, requestAsk);
			else
				// 已经登录过
				ActivityNavigator.start(this, Wd_toAskActivity.class,
						null);
			break;
		case R.id.btn_right:
			if (To8toApplication.uid.equals(""))
				ActivityNavigator.startForResult(this, To8toLoginActivity.class,
						null, requestMyWdLogin);
			else // 已经登录过
				ActivityNavigator.start(this, Wd_MyWdActivity.class,
						null);
			break;

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A rename result needs data and result code 1000; it updates the right text and the
		// shared selected name.
		if (data != null && requestCode == requestRename
				&& resultCode == 1000) {
			rightText.setText(data.getStringExtra("name"));
			To8toApplication.selectedName = data.getStringExtra("name");
		}
		// These branches ignore resultCode and continue only when the uid has more than one
		// character after the login screen returns, so a cancelled login opens nothing.
		if (requestCode == requestAsk
				&& To8toApplication.uid.length() > 1)
			ActivityNavigator.start(this, Wd_toAskActivity.class,
					null);

		if (requestCode == requestMyWdLogin
				&& To8toApplication.uid.length() > 1)
			ActivityNavigator.start(this, Wd_MyWdActivity.class,
					null);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loadData() {
		RequestParams params = new RequestParams();
		params.put("url", ApiUrls.WD_INDEX_URL);
		params.put("requestype", "get");
		new HttpRequester().request(params, new QuestionListCallback(this), this,
				"");
	}

	/**
	 * The digits are reversed and then read from the end, so they come out in their original
	 * order, with a comma put in before each group of three digits counted from the right, when
	 * more digits precede it. Example: 13865 gives "13,865" and 21812 gives "21,812".
	 */
	public String formatNumber(int number) {
		String s = String.valueOf(number);
		char[] reverseChars = new char[s.length()];
		int p = s.length() - 1;
		for (int i = 0; i < s.length(); i++) {
			reverseChars[p] = s.charAt(i);
			p--;
		}
		s = String.copyValueOf(reverseChars);
		StringBuffer buffer = new StringBuffer();
		for (int i = s.length() - 1; i > -1; i--) {
			// The guard on the last index stops a leading comma: 865 reverses to "568", and at i =
			// 2 the test 2 < 2 fails, giving "865".
			if (i % 3 == 2 && i < s.length() - 1) {
				buffer.append(",").append(s.charAt(i));
			} else {
				buffer.append(s.charAt(i));
			}
		}
		return buffer.toString();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public int getSolvedNumber() {
		SharedPreferences sp = getSharedPreferences("solvednumber", MODE_PRIVATE);
		// With no stored value, the count defaults to 21812.
		int number = sp.getInt("number", 21812);
		return number;
	}

	/**
	 * Stores the value that getSolvedNumber reads back on the next onCreate; commit writes it
	 * synchronously.
	 */
	public void setSolvedNumber(int number) {
		SharedPreferences sp = getSharedPreferences("solvednumber", MODE_PRIVATE);
		SharedPreferences.Editor ed = sp.edit();
		ed.putInt("number", number);
		ed.commit();
	}
}
