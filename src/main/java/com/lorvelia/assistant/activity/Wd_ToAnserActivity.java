/*
 * Lets the user write an answer to the question whose id arrives in the "askid" extra, optionally
 * with one photo from the camera or gallery, and posts it. Pressing submit runs submitAnswer,
 * which checks the length and then either starts the login screen with request code 2 or sends the
 * request with SubmitAnswerCallback. onActivityResult retries submitAnswer after login returns,
 * and stores a chosen image in imageFile for both the preview and the upload. The photo popup
 * built in initPopupWindow hands off to NetworkUtil's camera and gallery starters.
 */
package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.FileParam;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.NetworkUtil;

import java.io.File;

public class Wd_ToAnserActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText contentEdit;
	private String askId;
	private PopupWindow popupWindow;
	private ImageView photoView;
	/**
	 * Null until a camera photo or gallery pick is accepted; when set, the file is attached to the
	 * submission.
	 */
	private File imageFile;
	ProgressDialog progressDialog;
	/**
	 * Request code for the login screen; onActivityResult keys the submission retry on it.
	 */
	private int loginRequestCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_toanser);
		TextView TextView = (TextView) findViewById(R.id.btn_right);
		askId = getIntent().getStringExtra("askid");
		TextView.setText("提交");
		photoView = (ImageView) findViewById(R.id.selectimg);
		photoView.setOnClickListener(this);
		TextView.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.wd_coment);

		initPopupWindow();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// After login returns, the shared uid decides: a non-empty uid retries the submission and
		// an empty one shows a failure toast; resultCode is not consulted.
		if (requestCode == loginRequestCode) {
			if (!To8toApplication.uid.equals("")) {
				submitAnswer();
			} else {
				Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
			}
		}

		switch (requestCode) {
		case 3023:// photo taken with the camera
			// The camera result is used only if resultCode is RESULT_OK, the photo file exists and
			// getImagePath yields a non-empty path; the early returns skip super.onActivityResult.
			if (resultCode == RESULT_OK) {
				if (NetworkUtil.photoFile.exists()) {
					String path = NetworkUtil.getImagePath(NetworkUtil.photoFile.getPath(), null);
					if (path != null && !"".equals(path)) {
						imageFile = NetworkUtil.photoFile;
						photoView.setImageBitmap(BitmapFactory
								.decodeFile(imageFile.getPath()));
					}else{
						return;
					}
				} else {
					Toast.makeText(this, "拍照失败，请在试一次", Toast.LENGTH_LONG)
							.show();
				}
			} else {
				return;
			}
			break;
		// The path comes from the data column of the returned row. imageFile is replaced even when
		// that file does not exist; only the preview depends on it.
		case 3024:// image picked from the gallery
			if (data != null) {
				imageFile = new File(NetworkUtil.pickedImagePath(this, data.getData()));
				if (imageFile.exists()) {
					photoView.setImageBitmap(BitmapFactory.decodeFile(imageFile
							.getPath()));
				}
			}else{
				return;
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void submitAnswer() {
		// Text shorter than 6 characters is rejected, so 5 characters fail and 6 pass; length
		// counts UTF-16 units, so spaces count too.
		if (contentEdit.getText().toString().length() < 6) {
			Toast.makeText(this, "请确认内容不少于6个字", Toast.LENGTH_LONG).show();
		} else {
			if (To8toApplication.uid.equals("")) {
				ActivityNavigator.startForResult(this, To8toLoginActivity.class,
						null, loginRequestCode);
			} else {
				RequestParams params = new RequestParams();
				params.put("url", ApiUrls.SUBMIT_ANSWER_URL);
				params.put("uid", To8toApplication.uid);
				params.put("ask_id", askId);
				params.put("content", contentEdit.getText().toString());

				// The image is optional; without one, the request carries only the text fields.
				if (imageFile != null) {
					params.putFile("filename ", new FileParam(imageFile));
				}
				// The dialog is shown before the request starts; nothing in this method dismisses
				// it.
				progressDialog.show();
				params.put("requestype", "post");
				HttpRequester requester = new HttpRequester();
				requester.request(params, new SubmitAnswerCallback(this), this,
						"");
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.selectimg:
			popupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
			break;
		case R.id.btn_right:
			submitAnswer();
			break;
		case R.id.btn_left:
			finish();
		}
	}

	private void initPopupWindow() {
		View popupWindowView = getLayoutInflater().inflate(
				R.layout.popupwindow_item, null);
		Button cancel = (Button) popupWindowView.findViewById(R.id.btn_qx);
		Button camera = (Button) popupWindowView.findViewById(R.id.btn_pz);
		Button gallery = (Button) popupWindowView.findViewById(R.id.btn_xz);
		cancel.setOnClickListener(new PopupClickListener());
		camera.setOnClickListener(new PopupClickListener());
		gallery.setOnClickListener(new PopupClickListener());
		// The popup is full width and takes focus; setting a background drawable is what lets
		// outside touches close it on older Android versions.
		popupWindow = new PopupWindow(popupWindowView,
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setAnimationStyle(R.style.PopupLongAnimation);
	}

	/**
	 * Each button dismisses the popup first; the camera and gallery buttons then pass this
	 * activity to NetworkUtil to start capture or picking.
	 */
	public class PopupClickListener implements View.OnClickListener {
		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.btn_pz:// 拍照
				popupWindow.dismiss();
				NetworkUtil.takePhoto(Wd_ToAnserActivity.this);
				break;
			case R.id.btn_xz:// 本地相册
				popupWindow.dismiss();
				NetworkUtil.pickFromGallery(Wd_ToAnserActivity.this);
				break;
			case R.id.btn_qx:// 取消
				popupWindow.dismiss();
				break;
			default:
				break;
			}
		}
	}
}
