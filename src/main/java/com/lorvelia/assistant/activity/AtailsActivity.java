/*
 * Shows the details of one expert record passed as the "experInfo" extra, loading its rows through
 * an ExperInfoTask that is started in onCreate after the views are set up. The header's right
 * button dials a number built from the record's sub number and is hidden when that sub number is
 * "0".
 */
package com.lorvelia.assistant.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.lorvelia.bean.ExperInfo;
import com.lorvelia.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class AtailsActivity extends BaseActivity implements View.OnClickListener {

	private Button leftButton;
	private Button rightButton;
	ListView listView;
	ArrayList<HashMap<String, String>> items;
	private ExperInfo experInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atailsactivity);
		experInfo = (ExperInfo) getIntent().getExtras().get("experInfo");
		initViews();
		loadData();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		listView = (ListView) findViewById(R.id.lv_atails);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		rightButton.setBackgroundResource(R.drawable.btn_call);
		if ("0".equals(experInfo.getSubNumber())) {
			rightButton.setVisibility(View.GONE);
		}
	}

	public void loadData() {
		@SuppressWarnings("unchecked")
		AsyncTask<ExperInfo, Object, ArrayList<HashMap<String, String>>> task = new ExperInfoTask(
				this);
		// The task runs only when a record was passed; otherwise the list is never filled.
		if (experInfo != null) {
			task.execute(experInfo);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			// The dial string has the same form as elsewhere: the sub number follows a 'p' after
			// the fixed number.
			NetworkUtil.callPhone("4001234567p" + experInfo.getSubNumber(),
					this);
			break;
		}
	}
}
