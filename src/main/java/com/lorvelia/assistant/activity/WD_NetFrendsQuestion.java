/*
 * Hosts the question list fragment under a title bar with a radio group and a right-hand button
 * showing the shared selected name. initViews reads the status extra, sizes a QuestionFragment to
 * the screen and places it in the lower container. onActivityResult stores a newly selected name
 * and, when a refresh listener is set, asks it to reload.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.util.NetworkUtil;

public class WD_NetFrendsQuestion extends BaseActivity implements
		View.OnClickListener {

	LinearLayout onCityLayout;
	LinearLayout noSolveLayout;
	private TextView rightText;
	private RadioGroup radioGroup;
	int fragmentHeight;
	int screenWidth;
	int requestSelect = 2;
	private QuestionFragment questionFragment;

	QuestionRefreshListener refreshListener;
	int status = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_netfrendsquestion);
		initViews();
	}

	/**
	 * 初始化控件
	 */
	private void initViews() {
		// status is 0 when the extra is absent; -1 renames a radio button to the all label and
		// keeps the title, while any other value switches the title.
		status = getIntent().getIntExtra("status", 0);
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		int screen_height = metrics.heightPixels;
		screenWidth = metrics.widthPixels;

		onCityLayout = (LinearLayout) findViewById(R.id.oncityquestionfragment);
		noSolveLayout = (LinearLayout) findViewById(R.id.noslovequestionfragment);
		radioGroup = (RadioGroup) findViewById(R.id.radiogroup);
		radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));
		int location[] = new int[2];

		radioGroup.getLocationOnScreen(location);
		// The fragment gets the screen height minus 108 dp; if dipToPx turns 108 into 324 px, a
		// 1920 px screen gives 1596.
		fragmentHeight = screen_height - NetworkUtil.dipToPx(this, 108.0F);
		questionFragment = new QuestionFragment(fragmentHeight, screenWidth,
				status);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The fragment goes into the noSolve container; the onCity layout gets no fragment here.
		transaction.replace(R.id.noslovequestionfragment, questionFragment);
		transaction.commit();

		rightText = (TextView) findViewById(R.id.btn_right);

		rightText.setText(To8toApplication.selectedName);
		rightText.setOnClickListener( new RightButtonListener(this));

		findViewById(R.id.btn_left).setOnClickListener(this);
		TextView titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText("网友的提问");
		if (status == -1){
			((RadioButton)findViewById(R.id.wd_nosolve)).setText("全部");
		}else{
			titleText.setText("我要回答");
		}
			
			
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 2 with result 1000 and a data intent updates the name and triggers a
		// refresh.
		if (data != null && requestCode == requestSelect
				&& resultCode == 1000) {
			rightText.setText(data.getStringExtra("name"));
			To8toApplication.selectedName = data.getStringExtra("name");
			if (refreshListener != null)
				refreshListener.refresh();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
