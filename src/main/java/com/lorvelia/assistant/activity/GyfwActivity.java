/*
 * Sign-up form for a public-service request: a name and phone are checked, then sent with the
 * application's company id and a fixed sid "70" through SubmitTask on a new thread, with results
 * going to SubmitGyfwHandler. A second button dials a fixed number. The title-bar back button and
 * the system back key both start MainTabActivity2 first when isAppRunning returns false, then
 * finish.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.SubmitTask;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class GyfwActivity extends BaseActivity implements View.OnClickListener {
	private TextView titleView;
	private Button backButton, rightButton, submitButton, callButton;
	private EditText nameEdit, phoneEdit;
	private String companyId, userName, phone;
	private ProgressDialog progressDialog;
	Handler handler = new SubmitGyfwHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gyfwactivity);
		initViews();
	}

	private void initViews() {
		// The company id is read once from the application when the views are set up.
		companyId = To8toApplication.getInstance().getCid();
		backButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);

		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText("装修公益服务");
		rightButton.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		submitButton = (Button) findViewById(R.id.btn_sq_qd);
		callButton = (Button) findViewById(R.id.btn_zd);
		nameEdit = (EditText) findViewById(R.id.et_sq_name);
		phoneEdit = (EditText) findViewById(R.id.et_sq_phone);
		submitButton.setOnClickListener(this);
		callButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		// A new Intent is built on every click but used only by the back case.
		Intent intent = new Intent();
		switch (view.getId()) {
		case R.id.btn_left:
			// When isAppRunning returns false, MainTabActivity2 is started before this screen
			// finishes.
			if (!new NetworkUtil().isAppRunning(this)) {
				intent.setClass(GyfwActivity.this, MainTabActivity2.class);
				startActivity(intent);

			}
			GyfwActivity.this.finish();
			break;
		case R.id.btn_sq_qd:
			// The analytics event is sent on every tap, even when validation then fails.
			MobclickAgent.onEvent(this, "index_service_confim");
			userName = nameEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			// A non-empty message means invalid input; the message is computed again for the
			// toast.
			if (validateInput().length() > 0) {
				new ToastUtil(this, validateInput());
			} else {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("username", userName);
				hashMap.put("phone", phone);
				hashMap.put("cid", companyId);
				hashMap.put("sid", "70");
				new Thread(new SubmitTask(handler, hashMap)).start();
			}

			break;

		case R.id.btn_zd:
			NetworkUtil.callPhone("4000000002", this);
			break;
		}
	}

	/**
	 * Checks the name, then the phone, and returns the first failure's message, or an empty string
	 * when both pass.
	 */
	private String validateInput() {
		String string = "";
		if (userName.length() == 0) {
			string = "请填您的姓名";
		} else if (!NetworkUtil.isPhoneNumber(phone)) {
			string = "请正确填写您的电话";
		}
		return string;
	}

	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		if (!new NetworkUtil().isAppRunning(this)) {
			intent.setClass(GyfwActivity.this, MainTabActivity2.class);
			startActivity(intent);

		}
		GyfwActivity.this.finish();
		super.onBackPressed();
	}

}
