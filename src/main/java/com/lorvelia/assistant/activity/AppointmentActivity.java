/*
 * Collects an appointment request (a name, a phone number, a QQ entry and a demand) for the
 * company in the Build extra and submits it on a background thread. On submit, the four fields are
 * copied into instance strings and checked by validateInput in a fixed order. Only when every
 * check passes is the progress dialog shown, a SubmitAppointmentTask started with the activity's
 * AppointmentHandler, and DataLoader.load called with the same Build. The header title comes from
 * the "info" extra.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.assistant.activity.network.SubmitAppointmentTask;
import com.lorvelia.bean.Build;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

public class AppointmentActivity extends BaseActivity implements View.OnClickListener {

	ProgressDialog progressDialog;
	private Button leftButton;
	private Button rightButton;
	private Button submitButton;
	private EditText nameEdit;
	private EditText phoneEdit;
	private EditText demandEdit;
	private EditText areaEdit;
	private TextView titleView;
	/** 姓名 */
	public String name = "";
	/** 手机号码 */
	private String phone = "";
	/** QQ号码 */
	private String qq = "";
	/** 预约需求 */
	private String demand = "";
	/** 公司名 */
	private String companyName;
	private Build build;
	private String title;

	Handler handler = new AppointmentHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.appointmentactivity);
		build = getIntent().getExtras().getParcelable("build");
		companyName = build.getCompanyName();
		title = getIntent().getExtras().getString("info");
		initViews();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交...");
		// Touching outside the dialog does not dismiss it, so it stays on screen while the
		// submission runs.
		progressDialog.setCanceledOnTouchOutside(false);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_tv);
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		submitButton = (Button) findViewById(R.id.btn_sq);
		rightButton.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
		leftButton.setOnClickListener(this);
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		areaEdit = (EditText) findViewById(R.id.et_mianji);
		demandEdit = (EditText) findViewById(R.id.et_xq);
		leftButton.setText("返回");
		titleView.setText(title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_sq:
			name = nameEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			// The value stored in qq is read from the areaEdit view.
			qq = areaEdit.getText().toString();
			demand = demandEdit.getText().toString();
			// validateInput is called a second time to get the message text; both calls read the
			// same fields, so they return the same string.
			if (!"".equals(validateInput())) {
				new ToastUtil(this,validateInput());
				return;
			}
			// An empty company name skips the submission and shows a network toast instead.
			if (companyName.length() > 0) {
				progressDialog.show();

				new Thread(new SubmitAppointmentTask(handler, companyName, name,
						phone, qq, demand)).start();
				DataLoader.load(1, build, this, "");
			} else {
				new ToastUtil(this,"您的网络不佳，请稍后再试");
			}
			break;
		case R.id.btn_left:
			finish();
			break;
		}
	}

	/**
	 * Returns the message for the first check that fails, in the order name, phone, QQ, demand, or
	 * an empty string when all pass; for example, a filled name with a phone that
	 * NetworkUtil.isValidPhone rejects returns the phone message, and the QQ and demand checks are
	 * never reached.
	 */
	private String validateInput() {
		if (name.length() == 0) {
			return "请填您的姓名";
		} else if (!NetworkUtil.isValidPhone(phone)) {
			return "请正确填写您的电话";
		} else if (qq.length() == 0) {
			return "请输入您的QQ";
		} else if (demand.length() == 0) {
			return "请正确填写需求";
		} else {
			return "";
		}
	}
}
