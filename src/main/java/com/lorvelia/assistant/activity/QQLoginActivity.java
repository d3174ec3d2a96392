/*
 * Runs a QQ sign-in through the Tencent Open SDK and hands the outcome back to the calling
 * activity. onCreate starts the login, logging out a valid session first. LoginUiListener keeps
 * expires_in and calls requestUserInfo, whose UserInfoRequestListener stores the nickname and
 * avatar URL. It then sends message 1 to messageHandler, which runs verifyQqAsk on the main
 * thread. Message 2 either saves the token and returns the user data, or just finishes. SDK
 * errors, cancellation and request exceptions end in finishWithMessage.
 */
package com.lorvelia.assistant.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.SessionUtils;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginActivity extends BaseActivity {

	private TextView titleView;
	private TextView statusView;

	private Dialog progressDialog;
	/**
	 * Read from the "isbindshare" intent extra; decides whether message 2 stores the token and
	 * returns user data or only finishes.
	 */
	private boolean bindShare = false;

	private Tencent tencent;
	private Handler handler;

	private static final String PERMISSION_SCOPES = "get_user_info,get_simple_userinfo,get_user_profile,get_app_friends,set_user_face";
	private String nickname;
	private String expiresIn;
	private String figureUrl;
	private int state = HANDLE_NONE;

	private final static int HANDLE_NONE = 1;

	/**
	 * Created while the activity is constructed, so it is bound to the main thread's looper;
	 * posting to it moves the verify step onto that thread.
	 */
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			// Arrives from UserInfoRequestListener only after nickname and figureUrl are set,
			// which matters because verifyQqAsk sends nickname.
			case 1:
				verifyQqAsk();
				break;

			case 2:
				// With bindShare the token is saved and the user data goes back to the caller;
				// otherwise the activity ends with no data.
				if (bindShare) {
					saveTokenAndFinish("");
				} else {
					finishWithMessage("");
				}
				break;

			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qqlogin);
		bindShare = getIntent().getBooleanExtra("isbindshare", false);
		tencent = Tencent.createInstance(ApiUrls.QQ_APP_ID,
				getApplicationContext());

		// With a valid session the existing one is logged out first, then a new login is started.
		if (!tencent.isSessionValid()) {
			tencent.login(this, PERMISSION_SCOPES, new LoginUiListener());
		} else {
			tencent.logout(this);
			tencent.login(this, PERMISSION_SCOPES, new LoginUiListener());
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	private class LoginUiListener implements IUiListener {

		@Override
		public void onComplete(JSONObject response) {
			handleResponse(response);
		}

		/**
		 * If expires_in is missing the exception is only printed and requestUserInfo still runs,
		 * leaving expiresIn unchanged.
		 */
		protected void handleResponse(JSONObject response) {
			try {
				expiresIn = response.getString("expires_in");
			} catch (JSONException e) {
				e.printStackTrace();
			}

			requestUserInfo();
		}

		@Override
		public void onError(UiError e) {
			finishWithMessage("");
		}

		@Override
		public void onCancel() {
			finishWithMessage("");
		}
	}

	/**
	 * 获得到登录的Key之后调用这个函数，请求用户信息。
	 */
	public void requestUserInfo() {

		// Built from the token, app id and openid the SDK holds after a successful login, so this
		// must run only after onComplete.
		Bundle params = new Bundle();
		params.putString("access_token", tencent.getAccessToken());
		params.putString("oauth_consumer_key", tencent.getAppId());
		params.putString("openid", tencent.getOpenId());
		tencent.requestAsync("user/get_simple_userinfo", params,
				"GET", new UserInfoRequestListener(), "userinfo");
	}

	/**
	 * userInfo请求结果-后台请求处理类<br>
	 * onComplete:保存昵称和头像地址后通知 messageHandler
	 */

	class UserInfoRequestListener implements IRequestListener {

		@Override
		public void onComplete(JSONObject response, Object state) {
			try {
				// Both keys must exist; a missing one lands in the catch and ends the activity
				// instead of sending message 1.
				nickname = response.getString("nickname");
				figureUrl = response.getString("figureurl_2");
				messageHandler.sendEmptyMessage(HANDLE_NONE);
			} catch (JSONException e) {
				finishWithMessage(e.getMessage());
				e.printStackTrace();
			}
		}

		@Override
		public void onIOException(final IOException e, final Object state) {

			finishWithMessage(e.getMessage());
		}

		@Override
		public void onMalformedURLException(final MalformedURLException e,
				final Object state) {
			finishWithMessage(e.getMessage());
		}

		@Override
		public void onJSONException(final JSONException e, final Object state) {
			finishWithMessage(e.getMessage());
		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException arg0,
				Object arg1) {
			// Both timeout kinds finish with the same fixed text.
			finishWithMessage("超时");
		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException arg0,
				Object arg1) {
			finishWithMessage("超时");
		}

		@Override
		public void onUnknowException(Exception arg0, Object arg1) {
			finishWithMessage(arg0.getMessage());
		}

		@Override
		public void onHttpStatusException(HttpStatusException arg0, Object arg1) {
			finishWithMessage(arg0.getMessage());
		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException arg0,
				Object arg1) {
			finishWithMessage(arg0.getMessage());
		}

	}

	public void verifyQqAsk() {

		// Sends the openid and QQ nickname with action verify_qq_ask through HttpRequester;
		// VerifyQqListener receives the reply.
		RequestParams parame = new RequestParams();
		parame.put("url", ApiUrls.QQ_VERIFY_URL);
		parame.put("requestype", "get");
		parame.put("openid", tencent.getOpenId());
		parame.put("action", "verify_qq_ask");
		parame.put("username", nickname);

		HttpRequester requester = new HttpRequester();
		requester.request(parame, new VerifyQqListener(this), this, "");
	}

	public void finishWithMessage(String message) {
		// Ends with result code 2 and no data intent; the message argument is not stored anywhere.
		setResult(2);
		finish();
	}

	public void saveTokenAndFinish(String message) {

		SessionUtils session = new SessionUtils(this);
		// expires_in is in seconds, and the stored expiry is an absolute time in milliseconds:
		// expires_in "7776000" at now = 1,000,000 ms gives 1,000,000 + 7,776,000,000 =
		// 7,777,000,000.
		long expiresInSeconds = Long.parseLong(expiresIn);
		long time = System.currentTimeMillis() + expiresInSeconds * 1000;
		// Token, openid and expiry are joined with "&" into one string for SessionUtils, e.g.
		// "TOKEN&OPENID&7777000000", so readers must split it in that order.
		String extra = tencent.getAccessToken() + "&" + tencent.getOpenId()
				+ "&" + time;
		session.saveToken(extra);

		Intent intent = new Intent();
		intent.putExtra("uid", message);
		intent.putExtra("username", nickname);
		intent.putExtra("headurl", figureUrl);

		// Same result code as the plain finish, but the intent carries uid (the message argument),
		// nickname and avatar URL.
		setResult(2, intent);
		finish();
	}
}
