/*
 * Quote request form with name, area, phone and community fields over a translucent background.
 * The phone and area fields take input through NumericKeyListener. The right button, relabeled for
 * quoting, runs SubmitClickListener, and the left one runs BackClickListener. validatePhone shows
 * the first problem as a toast and returns true only when NetworkUtil.isValidPhone accepts the
 * number.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.NumericKeyListener;

public class ThreeJingZhunBaojiaActivity extends BaseActivity {
	EditText nameEdit, areaEdit, phoneEdit, communityEdit;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this comes before
		// setContentView.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.threejingzhun);

		initViews();
	}

	private void initViews() {
		FrameLayout bgLayout = (FrameLayout) findViewById(R.id.bgframe);
		// Alpha 120 of 255 leaves the background about 47% opaque.
		bgLayout.getBackground().setAlpha(120);

		NumericKeyListener keyListener = new NumericKeyListener();
		nameEdit = (EditText) findViewById(R.id.item_et_username);
		phoneEdit = (EditText) findViewById(R.id.item_et_phone);
		phoneEdit.setKeyListener(keyListener);
		areaEdit = (EditText) findViewById(R.id.item_et_mj);
		areaEdit.setKeyListener(keyListener);
		communityEdit = (EditText) findViewById(R.id.item_et_xiaoqu);
		findViewById(R.id.btn_left).setOnClickListener(new BackClickListener(this));
		Button submitBtn = (Button) findViewById(R.id.btn_right);
		submitBtn.setText("报价");
		submitBtn.setOnClickListener(new SubmitClickListener(this));
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("请稍后...");
	}

	public boolean validatePhone() {
		boolean isValid = false;
		// An empty field yields empty text rather than null, so it is judged by isValidPhone
		// below.
		if (phoneEdit.getText() == null) {
			Toast.makeText(ThreeJingZhunBaojiaActivity.this, "请输入电话号码", 1500).show();
		} else if (!NetworkUtil.isValidPhone(phoneEdit.getText().toString())) {
			Toast.makeText(ThreeJingZhunBaojiaActivity.this, "请输入正确的电话号码", 1500).show();
		} else {
			isValid = true;
		}
		return isValid;
	}

	Handler handler = new ThreeJingHandler(this);

}
