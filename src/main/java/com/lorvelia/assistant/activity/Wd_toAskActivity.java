/*
 * Screen for composing a question. It checks the text, sends a signed-out user to a login screen
 * and resumes submission when that screen returns, then passes the text, an optional image path
 * and two share flags to Wd_AboutQuestionActivity. An image is chosen through the bottom popup,
 * comes back through onActivityResult, may be compressed there, and is shown in selectImage. The
 * qqBound and sinaBound flags mirror tokens stored in the "to8to_oauth" preferences:
 * refreshBindStatus rebuilds them and their icons, and the bind icons toggle them. submit reads
 * imageFile and both flags at tap time, so whatever state they hold then is what gets forwarded.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.SessionUtils;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.db.OauthHelper;

import java.io.File;

public class Wd_toAskActivity extends BaseActivity implements OnClickListener {
	private Context context;
	private String askId;
	private ProgressDialog progressDialog;
	private EditText commentEdit;
	private ImageView selectImage;
	private PopupWindow popupWindow;
	/**
	 * Image chosen for the question. It stays null until an image result arrives, and until then
	 * submit forwards an empty filepath.
	 */
	private File imageFile;
	/**
	 * Share flags passed to the next screen. True means the matching stored token was non-empty at
	 * the last refresh, or that a bind tap set the flag.
	 */
	boolean qqBound;
	boolean sinaBound;

	ImageView qqBindView;
	ImageView sinaBindView;
	public static final int REQUEST_QQ_LOGIN = 3;
	public static final int REQUEST_SINA_LOGIN = 4;

	/**
	 * Request code for the login screen. onActivityResult compares against it to run submit again
	 * once the user is signed in.
	 */
	private int loginRequestCode = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wd_toask);
		context = this;
		TextView rightButton = (TextView) findViewById(R.id.btn_right);
		askId = getIntent().getStringExtra("askid");

		rightButton.setText("提交");
		selectImage = (ImageView) findViewById(R.id.selectimg);
		selectImage.setOnClickListener(this);

		rightButton.setOnClickListener(this);
		findViewById(R.id.btn_left).setOnClickListener(this);
		commentEdit = (EditText) findViewById(R.id.wd_coment);
		commentEdit.requestFocus();
		initPopupWindow();
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在提交");

		qqBindView = (ImageView) findViewById(R.id.qqbind);
		sinaBindView = (ImageView) findViewById(R.id.sinabind);
		qqBindView.setOnClickListener(this);
		sinaBindView.setOnClickListener(this);
		TextView title = (TextView) findViewById(R.id.title_tv);
		title.setText("提问");

		// Sets the bind icons from the stored tokens, so it must run after qqBindView and
		// sinaBindView are found.
		refreshBindStatus();
	}

	private void submit() {
		// Length is counted in chars and the text is not trimmed. "abcde" (5) is rejected, and six
		// characters, spaces included, pass.
		if (commentEdit.getText().toString().length() < 6) {
			Toast.makeText(this, "请确认内容不少于6个字", Toast.LENGTH_LONG).show();
			return;
		}
		// An empty uid means no one is signed in, so submission stops here and onActivityResult
		// calls submit again after login.
		if (To8toApplication.uid.equals("")) {
			ActivityNavigator.startForResult(this, To8toLoginActivity.class, null,
					loginRequestCode);
			return;
		}
		Bundle b = new Bundle();
		b.putString("title", commentEdit.getText().toString());
		b.putBoolean("qq", qqBound);
		b.putBoolean("sina", sinaBound);
		// The next screen always gets a filepath key, with an empty string when no image was
		// chosen.
		if (imageFile != null) {
			b.putString("filepath", imageFile.getPath());
		} else {
			b.putString("filepath", "");
		}
		ActivityNavigator.start(Wd_toAskActivity.this,
				Wd_AboutQuestionActivity.class, b);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_right:
			submit();
			break;
		case R.id.selectimg: {
			// The keyboard is hidden first so it does not cover the bottom popup.
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
			popupWindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
			break;
		}
		case R.id.qqbind: {
			SharedPreferences pref = context.getSharedPreferences(
					"to8to_oauth", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			// Tapping while bound unbinds: the stored QZONE token is blanked with a synchronous
			// commit, so the next refreshBindStatus also reads it as unbound.
			if (qqBound) {
				editor.putString("to8to_oauth_qzone", "");
				editor.commit();
				qqBound = false;
				qqBindView.setImageResource(R.drawable.wd_qqnobind);
				break;
			}

			UMSocialService mController = UMServiceFactory.getUMSocialService(
					"com.umeng.share", RequestType.SOCIAL);
			// With no QZONE authorization in the sharing library, the OAuth flow starts and
			// QqAuthListener receives the preferences. The flag and icon are not changed here.
			if (!OauthHelper.isAuthenticated(this,
					SHARE_MEDIA.QZONE)) {
				mController.doOauthVerify(this, SHARE_MEDIA.QZONE,
						new QqAuthListener(this, pref));
				break;
			}
			// Already authorized: only the in-memory flag and icon change, and nothing is written
			// to preferences.
			qqBindView.setImageResource(R.drawable.wd_qqbinded);
			qqBound = true;
			break;
		}
		case R.id.sinabind: {
			SharedPreferences sinaPref = context.getSharedPreferences(
					"to8to_oauth", Context.MODE_PRIVATE);
			SharedPreferences.Editor sinaEditor = sinaPref.edit();
			// Same logic as the QQ branch, for SINA, with its own key and SinaAuthListener.
			if (sinaBound) {
				sinaEditor.putString("to8to_oauth_sina", "");
				sinaEditor.commit();
				sinaBound = false;
				sinaBindView.setImageResource(R.drawable.wd_sinanobind);
				break;
			}

			UMSocialService mController = UMServiceFactory.getUMSocialService(
					"com.umeng.share", RequestType.SOCIAL);
			if (!OauthHelper.isAuthenticated(this,
					SHARE_MEDIA.SINA)) {
				mController.doOauthVerify(this, SHARE_MEDIA.SINA,
						new SinaAuthListener(this, sinaPref));
				break;
			}
			sinaBound = true;
			sinaBindView.setImageResource(R.drawable.wd_sinabinded);
			break;
		}
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Runs before the switch for every result. A non-empty uid after login means success, so
		// submit runs again with the current text.
		if (requestCode == loginRequestCode) {
			if (!To8toApplication.uid.equals("")) {
				submit();
			} else {
				Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
			}
		}
		switch (requestCode) {
		case 3023:
			if (resultCode != Activity.RESULT_OK) {
				return;
			}
			// This branch reads the shared NetworkUtil.photoFile rather than the Intent, and shows
			// a failure toast when that file is missing.
			if (!NetworkUtil.photoFile.exists()) {
				Toast.makeText(this, "拍照失败，请在试一次", Toast.LENGTH_LONG)
						.show();
				break;
			}
			String picPath = NetworkUtil.photoFile.getPath();
			// The file from this branch is always compressed. A null or empty path from
			// compressImage keeps the previous image.
			String resize = NetworkUtil.compressImage(picPath, null);
			if (resize == null || "".equals(resize)) {
				return;
			} else {
				imageFile = new File(resize);
				Bitmap bm = BitmapFactory.decodeFile(imageFile.getPath());
				selectImage.setImageBitmap(bm);
			}
			break;
		case 3024:
			if (data == null) {
				return;
			}
			// This branch resolves the content Uri in data to a file path through NetworkUtil.
			imageFile = new File(NetworkUtil.pickedImagePath(this, data.getData()));
			if (imageFile.exists()) {
				String filePath = imageFile.toString();
				Bitmap bm = BitmapFactory.decodeFile(filePath);
				boolean need_resize = false;
				// An image over 1200 px on either side is compressed. For example, 1600x900 passes
				// the width test and is replaced by the compressed file, while 1200x1200 is used
				// as is.
				if (bm.getHeight() > 1200) {
					need_resize = true;
				}
				if (bm.getWidth() > 1200) {
					need_resize = true;
				}
				if (need_resize) {
					filePath = NetworkUtil.compressImage(imageFile.getPath(), null);
					imageFile = new File(filePath);
				}
			}
			// Checked again because imageFile may now point at the compressed copy.
			if (imageFile.exists()) {
				Bitmap bm = BitmapFactory
						.decodeFile(imageFile.getPath());
				selectImage.setImageBitmap(bm);
			}
			break;
		case REQUEST_QQ_LOGIN:
			if (data != null) {
				// Result code 2 with data brings back a signed-in user. The uid and head URL go
				// into the application statics and are saved as "username&headurl&uid".
				if (resultCode == 2) {
					To8toApplication.uid = data.getStringExtra("uid");
					To8toApplication.headUrl = data.getStringExtra("headurl");
					SessionUtils su = new SessionUtils(this);
					su.saveUserInfo(data.getStringExtra("username") + "&"
							+ data.getStringExtra("headurl") + "&"
							+ To8toApplication.uid);

				}
			}
			// Runs whether or not login succeeded, so the bind icons follow whatever tokens are
			// now stored.
			refreshBindStatus();
			break;
		case REQUEST_SINA_LOGIN:
			if (data != null) {
				if (resultCode == 2) {
					To8toApplication.uid = data.getStringExtra("uid");
					To8toApplication.headUrl = data.getStringExtra("headurl");
					SessionUtils su = new SessionUtils(this);
					su.saveUserInfo(data.getStringExtra("username") + "&"
							+ data.getStringExtra("headurl") + "&"
							+ To8toApplication.uid);
				}
			}
			refreshBindStatus();
			break;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds the bottom sheet once, from onCreate. Its three buttons share PopupClickListener,
	 * which dismisses the popup before any photo action.
	 */
	private void initPopupWindow() {
		View popupWindow_view = getLayoutInflater().inflate(
				R.layout.popupwindow_item, null);

		Button btn_qx = (Button) popupWindow_view.findViewById(R.id.btn_qx);
		Button btn_pz = (Button) popupWindow_view.findViewById(R.id.btn_pz);
		Button btn_xz = (Button) popupWindow_view.findViewById(R.id.btn_xz);

		btn_qx.setOnClickListener(new PopupClickListener());
		btn_pz.setOnClickListener(new PopupClickListener());
		btn_xz.setOnClickListener(new PopupClickListener());

		popupWindow = new PopupWindow(popupWindow_view,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, true);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);

		// A background drawable is what lets outside touches dismiss the popup, together with
		// setOutsideTouchable above.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.setAnimationStyle(R.style.PopupLongAnimation);

	}

	/**
	 * btn_qx only closes the popup. btn_pz and btn_xz close it and start NetworkUtil.takePhoto or
	 * pickPhoto, whose results return to onActivityResult.
	 */
	public class PopupClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_qx:
				popupWindow.dismiss();
				break;
			case R.id.btn_pz:
				popupWindow.dismiss();
				NetworkUtil.takePhoto(Wd_toAskActivity.this);
				break;
			case R.id.btn_xz:
				popupWindow.dismiss();
				NetworkUtil.pickPhoto(Wd_toAskActivity.this);
				break;
			}
		}
	};

	/**
	 * Reads both tokens, defaulting to an empty string. A non-empty token marks that platform
	 * bound and shows its bound icon; anything else marks it unbound.
	 */
	public void refreshBindStatus() {
		SharedPreferences pref = context.getSharedPreferences(
				"to8to_oauth", Context.MODE_PRIVATE);
		String qzoneToken = pref.getString("to8to_oauth_qzone", "");
		String sinaToken = pref.getString("to8to_oauth_sina", "");
		if (qzoneToken != null && !qzoneToken.equals("")) {
			qqBindView.setImageResource(R.drawable.wd_qqbinded);
			qqBound = true;
		} else {
			qqBindView.setImageResource(R.drawable.wd_qqnobind);
			qqBound = false;
		}

		if (sinaToken != null && !sinaToken.equals("")) {
			sinaBound = true;
			sinaBindView.setImageResource(R.drawable.wd_sinabinded);
		} else {
			sinaBound = false;
			sinaBindView.setImageResource(R.drawable.wd_sinanobind);
		}
	}
}
