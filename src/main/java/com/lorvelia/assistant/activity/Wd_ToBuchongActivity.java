/*
 * Collects supplementary text for the question in the "askid" extra and posts it. The submit
 * button runs submitSupplement, which rejects text under 6 characters, then shows the progress
 * dialog and sends askid and content with SubmitSupplementCallback; the back button finishes the
 * activity. No login check is made here, unlike the answer and comment screens.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.util.ApiUrls;

public class Wd_ToBuchongActivity extends BaseActivity implements
		View.OnClickListener {
	EditText contentEdit;
	private String askId;
	ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_tobuchong);
		TextView TextView = (TextView) findViewById(R.id.btn_right);
		askId = getIntent().getStringExtra("askid");
		TextView.setText("提交");

		TextView.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.wd_coment);
		
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交");
	}

	private void submitSupplement() {
		if (contentEdit.getText().toString().length() < 6) {
			Toast.makeText(this, "请确认内容不少于6个字", Toast.LENGTH_LONG).show();
		} else {
				RequestParams params = new RequestParams();
				params.put("url", ApiUrls.SUBMIT_SUPPLEMENT_URL);
				// The id is sent under "askid"; the detail screen reads this screen's result only
				// when resultCode is 2 and a "buchong" extra is present.
				params.put("askid", askId);
				params.put("content", contentEdit.getText().toString());

				progressDialog.show();
				params.put("requestype", "post");
				HttpRequester requester = new HttpRequester();
				requester.request(params, new SubmitSupplementCallback(this), this, "");
			
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_right:
			submitSupplement();
			break;
		case R.id.btn_left:
			finish();
			break;
		default:
			break;
		}
	}
}
