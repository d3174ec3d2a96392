/*
 * Collects a name, phone, floor area and community for one company and submits them on a
 * background thread through SubmitTask, whose results go to SubmitHandler. The company, title
 * text, request type, extension and sid all come from intent extras read in onCreate. Input is
 * checked by validateInput before submitting, and a call button dials the company's extension
 * unless that extension is "0".
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.network.SubmitTask;
import com.lorvelia.bean.Exper;
import com.lorvelia.util.DataLoader;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.util.HashMap;

public class FreeDesginActivity extends BaseActivity implements View.OnClickListener {

	private TextView titleView;
	private ImageView imageView;
	private Button backButton, callButton, submitButton;
	private EditText nameEdit, phoneEdit, areaEdit, communityEdit;
	/**
	 * Set from extras in onCreate; getExtras() must not be null or onCreate throws.
	 */
	private String companyId, infoText,  subNumber, sid;
	/**
	 * These four fields are overwritten from the edit texts on each submit tap, and validateInput
	 * reads them.
	 */
	public String userName = "";
	private String phone = "";
	private String area = "";
	private String demo = "";
	private int requestType;
	private Exper exper;
	Handler handler = new SubmitHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.freedesginactivity);
		companyId = getIntent().getExtras().getString("id");
		infoText = getIntent().getExtras().getString("info");
		requestType = getIntent().getExtras().getInt("type");
		subNumber = getIntent().getExtras().getString("subnumber");
		sid = getIntent().getExtras().getString("sid");
		exper = getIntent().getExtras().getParcelable("exper");
		initViews();
	}

	private void initViews() {
		imageView = (ImageView) findViewById(R.id.iv_zxb_ts);
		titleView = (TextView) findViewById(R.id.title_tv);
		backButton = (Button) findViewById(R.id.btn_left);
		callButton = (Button) findViewById(R.id.btn_right);
		submitButton = (Button) findViewById(R.id.btn_sq);
		callButton.setBackgroundResource(R.drawable.btn_call);
		submitButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		// An extension of "0" means there is nothing to dial, so the call button is hidden.
		if ("0".equals(subNumber)) {
			callButton.setVisibility(View.GONE);
		}
		nameEdit = (EditText) findViewById(R.id.et_name);
		phoneEdit = (EditText) findViewById(R.id.et_phone);
		areaEdit = (EditText) findViewById(R.id.et_mianji);
		communityEdit = (EditText) findViewById(R.id.et_xq);
		backButton.setText("返回");
		titleView.setText(infoText);

		// Only type 11 shows the tip image, with its slide-in animation; any other type hides it.
		if (requestType != 11) {
			imageView.setVisibility(View.GONE);
			
		}else{
			imageView.setVisibility(View.VISIBLE);
			 Animation mAnim = AnimationUtils.loadAnimation(this, R.anim.push_buttom_in_ts); 
			 imageView.setAnimation(mAnim); 
		}

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_left:
			FreeDesginActivity.this.finish();
			break;

		case R.id.btn_right:
			// Appends subNumber to a fixed dial string.
			NetworkUtil.callPhone("4000000001p" + subNumber, this);
			break;
		case R.id.btn_sq:
			userName = nameEdit.getText().toString();
			phone = phoneEdit.getText().toString();
			area = areaEdit.getText().toString();
			demo = communityEdit.getText().toString();
			// An empty message means the input is valid; when invalid, validateInput runs a second
			// time to build the toast.
			if ("".equals(validateInput())) {
				// An empty company id shows a toast instead of submitting; the record call below
				// runs either way once the input is valid.
				if (companyId.length() > 0) {
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("username", userName);
					hashMap.put("phone", phone);
					hashMap.put("cid", companyId);
					hashMap.put("oarea", area);
					hashMap.put("demo", demo);
					// The request type from the extras is sent as text, for example 11 becomes
					// "11".
					hashMap.put("type", String.valueOf(requestType));
					hashMap.put("sid", sid);
					new Thread(new SubmitTask(handler, hashMap)).start();
				} else {
					new ToastUtil(this, "请检查你的网络...");
				}
				DataLoader.record(2, exper, this,"2");

			} else {
				new ToastUtil(this, validateInput());
			}
			break;

		}
	}

	/**
	 * Returns the first failing check's message: empty name, then a phone rejected by
	 * isPhoneNumber, then empty area; the community field is optional. Example: a filled name with
	 * a bad phone returns the phone message and does not check the area.
	 */
	private String validateInput() {
		String string = "";
		if (userName.length() == 0) {
			string = "请填您的姓名";
		} else if (!NetworkUtil.isPhoneNumber(phone)) {
			string = "请正确填写您的电话";
		} else if (area.length() == 0) {
			string = "请正确填写面积";
		}
		return string;
	}

}
