/*
 * Logs the user in, either with an account and password or through QQ or Sina authorisation.
 * doLogin reads both fields, checks them with checkInput, shows the progress overlay and posts
 * them to the login URL. The two social buttons ask the social service to authorise with a
 * listener that holds this activity. postThirdPartyLogin sends an open id and user name to a given
 * URL. Pressing back while the overlay shows only hides the overlay.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.lorvelia.assistant.activity.network.HttpRequester;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ToastUtil;
import com.umeng.socialize.controller.UMSocialService;

/**
 * 登录界面类
 */
public class To8toLoginActivity extends BaseActivity implements
		android.view.View.OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	private String username;
	private String password;
	private EditText usernameEdit;
	EditText passwordEdit;
	private Button loginButton;
	private Button qqLoginButton;
	private Button sinaLoginButton;
	FrameLayout progressLayout;
	public InputMethodManager inputMethodManager;
	public boolean mustUid;
	public Context context;

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.to8tologinactivity);
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
		progressLayout.setVisibility(View.GONE);
		com.umeng.analytics.MobclickAgent.onEvent(this, "login");
		// Kept in a public field and set back to null in finish.
		context = this;
		initViews();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.denglu);
		// The right title button is removed from this screen.
		rightButton.setVisibility(View.GONE);
		leftButton.setOnClickListener(this);
		usernameEdit = (EditText) findViewById(R.id.item_et_zh);
		passwordEdit = (EditText) findViewById(R.id.item_et_mm);
		loginButton = (Button) findViewById(R.id.btn_qd);
		qqLoginButton = (Button) findViewById(R.id.iv_qq);
		sinaLoginButton = (Button) findViewById(R.id.iv_sina);
		loginButton.setOnClickListener(this);
		qqLoginButton.setOnClickListener(this);
		sinaLoginButton.setOnClickListener(this);
		mustUid = getIntent().getBooleanExtra("mustuid", false);
		mustUid = true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.btn_qd:
			doLogin();
			break;
		case R.id.iv_qq:
			// The QQ service is configured with this activity and a site address, then asked to
			// authorise for QQ; the overlay is shown only after that call has started.
			UMSocialService mUMSocialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService(
					"com.umeng.login", com.umeng.socialize.controller.RequestType.SOCIAL);
			mUMSocialService.a().a(this,
					"http://m.app.example");
			mUMSocialService.a(this, com.umeng.socialize.bean.SHARE_MEDIA.QQ,
					new QqLoginListener(this, mUMSocialService));
			progressLayout.setVisibility(View.VISIBLE);
			break;
		case R.id.iv_sina:
			// The Sina branch shows the overlay before calling the service, the reverse of the QQ
			// order.
			progressLayout.setVisibility(View.VISIBLE);
			mUMSocialService = com.umeng.socialize.controller.UMServiceFactory.getUMSocialService("com.umeng.login",
					com.umeng.socialize.controller.RequestType.SOCIAL);
			mUMSocialService.a(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA,
					new SinaLoginListener(this, mUMSocialService));
			break;
		default:
			break;
		}
	}

	/**
	 * Second call into the given service for QQ, with QqAuthCallback bound to this activity;
	 * loginWithSina does the same for Sina with SinaAuthCallback.
	 */
	public void loginWithQq(final UMSocialService mUMSocialService) {
		mUMSocialService.a(this, com.umeng.socialize.bean.SHARE_MEDIA.QQ, new QqAuthCallback(
				To8toLoginActivity.this));
	}
	public void loginWithSina(final UMSocialService mUMSocialService){
		mUMSocialService.a(this, com.umeng.socialize.bean.SHARE_MEDIA.SINA, new SinaAuthCallback(
				To8toLoginActivity.this));
	}
	/**
	 * Sends a GET with the open id, action and user name to the given URL; LoginResponseCallback
	 * keeps the login type and user name for handling the reply.
	 */
	public void postThirdPartyLogin(String username,String action,String openId,String url,String loginType){
		RequestParams params = new RequestParams();
		params.put("url", url);
		params.put("requestype", "get");
		params.put("openid", openId);
		params.put("action",action);
		params.put("username", username);
		new HttpRequester().request(params, new LoginResponseCallback(
				To8toLoginActivity.this, loginType, username), To8toLoginActivity.this,
				"");
	}

	/**
	 * 检查输入的合法性！
	 * 
	 * @return "" 表示符合要求
	 */
	private String checkInput() {
		// doLogin sets username and password before this runs; the account is checked before the
		// password, so with both empty only the account message comes back.
		if (username.length() == 0)
			return "请输入您的账号";
		if (password.length() == 0)
			return "请输入您的密码";
		return "";
	}

	@Override
	public void finish() {
		super.finish();
		// Clearing the field after finishing stops it from holding this activity.
		context = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		// Back while the overlay is visible hides it and consumes the key, leaving the activity
		// open; any other key, or back with the overlay hidden, goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && this.progressLayout.getVisibility() == View.VISIBLE) {
			this.progressLayout.setVisibility(View.GONE);
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	private void doLogin() {
		this.username = usernameEdit.getText().toString();
		this.password = passwordEdit.getText().toString();
		String errorStr = checkInput();
		// A non-empty result from checkInput is shown as a toast and nothing is sent.
		if (errorStr.length() > 0) {
			new ToastUtil(this, checkInput());
		} else {
			// The overlay is shown before the POST; PasswordLoginCallback receives this activity.
			progressLayout.setVisibility(View.VISIBLE);
			RequestParams params = new RequestParams();
			params.put("url", ApiUrls.LOGIN_URL);
			params.put("requestype", "post");
			params.put("username", this.username);
			params.put("pwd", this.password);
			new HttpRequester().request(params, new PasswordLoginCallback(
					this), this, "2");
		}

	}
}
