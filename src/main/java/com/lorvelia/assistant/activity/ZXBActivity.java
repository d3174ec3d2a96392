/*
 * A name-and-phone form whose back, second and submit buttons are handled by listener objects that
 * are given this activity. validateInput checks the fields in order and shows a toast for the
 * first problem found.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lorvelia.util.NetworkUtil;

public class ZXBActivity extends BaseActivity{
	EditText nameEdit, phoneEdit;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		setContentView(R.layout.zxbao);
		nameEdit = (EditText) findViewById(R.id.et_sq_name);
		phoneEdit = (EditText) findViewById(R.id.et_sq_phone);
		// The right title button is hidden on this screen.
		findViewById(R.id.btn_right).setVisibility(View.GONE);
		findViewById(R.id.btn_left).setOnClickListener(new ZxbBackClickListener(this));
		findViewById(R.id.btn_zd).setOnClickListener(new ZxbZdClickListener(this));
		progressDialog = new ProgressDialog(this);
		findViewById(R.id.btn_sq_qd).setOnClickListener(new ZxbSubmitClickListener(this));
	}
	

	/**
	 * 检查用户输入是否有错漏，全部填写正确才允许提交
	 */
	public boolean validateInput() {
		// The name must be filled, then the phone must be filled and pass the mobile check. For
		// example "abc" as phone fails the format check, and validateInput returns false.
		boolean isValidate = false;
		if ("".equals(nameEdit.getText().toString())) {
			Toast.makeText(this, "请输入您的称呼", 2000).show();
		} else if ("".equals(phoneEdit.getText().toString())) {
			Toast.makeText(this, "请输入您的电话", 2000).show();
		} else if (!NetworkUtil.isMobile(phoneEdit.getText().toString())) {
			Toast.makeText(this, "请输入正确的手机号码", 2000).show();
		}else isValidate=true;
		return isValidate;
	}
}
