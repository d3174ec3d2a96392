/*
 * Screen where a signed-in user gets back their decoration requirements by phone number. The user
 * enters a phone number, asks for a verification code, types the code and submits from the
 * action-bar menu. Asking for a code first runs the form validator on the phone field. If it
 * passes, a progress dialog is shown and the find-require API is called, and the verify value it
 * returns starts the code controller's countdown. Submitting sends the stored uid and the phone
 * number saved when the code was requested, and the returned count decides which dialog is shown.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.database.entity.verify.TFindRequireEntity;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.VerifyApi;
import com.lorvelia.api.entity.project.TProjectNum;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.VerifyCodeController;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.util.AppUtils;

public class TFindRequireActivity extends BaseFormActionBarActivity {

	/**
	 * Extra key under which the user's updated project count is sent back to the caller.
	 */
	public static final String PROJECT_NUM_KEY = "projectNum";
	/**
	 * validationHelper checks both rules on this field before onSuccessListener can run: the
	 * length rule has order 1 and the pattern has order 2.
	 */
	@TextRule(order = 1, message = "请输入11位正确手机号", minLength = 11, maxLength = 11)
	@Regex(order = 2, message = "请输入11位正确手机号", pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$")
	private EditText editPhoneNumber;

	
	/**
	 * Shared by both network flows; each callback hides it from its finish hooks.
	 */
	private ProgressDialog progressDialog;
	private VerifyCodeController verifyCodeHelper;
	private FormValidator validationHelper;
	/**
	 * Signed-in user id, read once in initData and sent with both requests.
	 */
	private String uid;
	/**
	 * Set only in netGetVerifyCode, so submit sends the number used to request the code, not
	 * whatever the field holds at submit time.
	 */
	private String phoneNumber;

	/**
	 * The send button only starts validation; the request itself starts in onSuccessListener.
	 */
	private View.OnClickListener onGetVerifyCodeListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			validationHelper.validate();
		}
	};

	/** 触发校验后，校验成功的回调函数 **/
	private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
		@Override
		public void onSucceeded() {
			progressDialog.setMessage("正在获取验证码···");
			progressDialog.show();

			netGetVerifyCode(new VerifyCodeCallback(TFindRequireActivity.this));
		}
	};

	/**
	 * Attached to the phone field; each change recomputes whether the send button is enabled.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			verifyCodeHelper.getSendButton().setEnabled(isVerifyCodeEnable());
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}
	};

	/**
	 * When the countdown ends, sending may be allowed again, so the button state is recomputed.
	 */
	private VerifyCodeController.CountdownFinishListener onVerifyCodeExpiredListener = new VerifyCodeController.CountdownFinishListener() {
		@Override
		public void onCountdownFinished(String finishReason) {
			verifyCodeHelper.getSendButton().setEnabled(isVerifyCodeEnable());
		}
	};

	public static void startActivity(Context context) {
		context.startActivity(new Intent(context, TFindRequireActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_require);
		// initData must run first because initView reads validationHelper's focus listener.
		initData();
		initView();
	}

	@Override
	protected boolean checkData() {
		// True only when the phone field holds a non-empty mobile number and the code input is
		// non-empty.
		return !(TextUtils.isEmpty(editPhoneNumber.getText())
				|| !AppUtils.isMobileNumber(editPhoneNumber.getText().toString())
				|| TextUtils.isEmpty(verifyCodeHelper.getCodeInput().getText()));
	}

	@Override
	protected int getListenerMenuItemId() {
		return R.id.action_submit;
	}

	@Override
	protected int getMenuResId() {
		return R.menu.submit;
	}

	@Override
	public void initData() {
		uid = AppServices.getInstance().getSessionStore(this).getUserId();
		progressDialog = new ProgressDialog(this);
		validationHelper = new FormValidator(this);
		validationHelper.setValidationCallback(onSuccessListener);
	}

	@Override
	public void initView() {
		editPhoneNumber = (EditText) findView(R.id.edit_phone_number);

		// The controller owns the send button and the code input, so it must exist before the
		// listeners below are attached to them.
		verifyCodeHelper = new VerifyCodeController(this);
		verifyCodeHelper.getSendButton().setText("获取验证码");
		// Disabled until a watcher or the countdown listener finds a valid number.
		verifyCodeHelper.getSendButton().setEnabled(false);
		verifyCodeHelper.getCodeInput().addTextChangedListener(getTextWatcher());
		verifyCodeHelper.setSendClickListener(onGetVerifyCodeListener);
		verifyCodeHelper.setCountdownListener(onVerifyCodeExpiredListener);
		
		editPhoneNumber.addTextChangedListener(getTextWatcher());
		editPhoneNumber.addTextChangedListener(textWatcher);
		editPhoneNumber.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
		
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.action_submit:
			iEvent.onEvent("3001225_7_4_1");
			// Zero means the controller accepted the code input; any other value is turned into a
			// message and no request is sent.
			int errorCode = verifyCodeHelper.checkInput();
			if (errorCode == 0) {
				progressDialog.setMessage("努力找回中···");
				progressDialog.show();
				netFindProject();
			} else {
				toast(verifyCodeHelper.getErrorMessage(errorCode));
			}
			// The menu event is consumed in both branches.
			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the controller's countdown when the screen is destroyed.
		verifyCodeHelper.cancelCountdown();
	}

	private void netFindProject() {
		VerifyApi.getBackProjectNum(uid, phoneNumber, new FindProjectCallback(this));
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		iEvent.recordContextEvent(this, "1_20250_9_10028");
	}

	/**
	 * Sends cached and live responses to one handler, and hides the progress dialog from either
	 * finish hook.
	 */
	private static class FindProjectCallback extends ActivityPresenter<TFindRequireActivity, TProjectNum> {
		/**
		 * 构造一个回调，传入当前活动
		 *
		 * @param activity
		 */
		public FindProjectCallback(TFindRequireActivity activity) {
			super(activity, false);
		}

		/**
		 * Runs the base cache handling, then passes total and yid from the response data to the
		 * activity.
		 */
		public void onFindProjectResult(TFindRequireActivity activity, TDataResult<TProjectNum> response) {
			super.onCacheData(activity, response);
			activity.netFindProjectResponse(response.getData().getTotal(), response.getData().getYid());
		}

		@Override
		public void onCacheData(TFindRequireActivity activity, TDataResult<TProjectNum> response) {
			onFindProjectResult(activity, response);
		}

		@Override
		public void onSuccess(TFindRequireActivity activity, TDataResult<TProjectNum> response) {
			onFindProjectResult(activity, response);
		}

		@Override
		protected void onFinish3(TFindRequireActivity activity) {
			dismissProgress(activity);
		}

		@Override
		protected void onFinish2(TFindRequireActivity activity) {
			dismissProgress(activity);
		}

		/**
		 * Runs the base onFinish2 and dismisses the dialog only if it is showing, so both finish
		 * hooks can share it.
		 */
		protected void dismissProgress(TFindRequireActivity activity) {
			super.onFinish2(activity);
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}

	/**
	 * num is the server's total: 0 means nothing was found, -1 means the project is bound to
	 * another account, and any other value counts as success. For example, num 1 makes yid the
	 * user's project id and returns it as the project extra. num 3 only raises the stored count,
	 * say from 2 to 5.
	 */
	private void netFindProjectResponse(final int num, final String yid) {
		iEvent.onEvent("3001225_7_4_2");
		switch (num) {
		case 0:
			AppUtils.showNonCancelableDialog(TFindRequireActivity.this, " 提示",
					"您还没有发布过装修需求哦。", findRequireFinish);
			break;
		case -1:
			AppUtils.showNonCancelableDialog(TFindRequireActivity.this, " 提示",
					"您的项目已经和其他账号绑定了。", findRequireFinish);
			break;
		default:
			AppUtils.showCongratulationDialog(this, String.format("找回装修需求成功。", num),
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							TUser user = AppServices.getInstance().getSessionStore(getApplicationContext()).getUser();
							Intent intent = new Intent();
							// Only a single recovered project sets the current project id.
							if (num == 1 && user != null) {
								user.setProjectId(yid);
								intent.putExtra("project", yid);
							}
							if (user != null) {
								// Adds the recovered count to the user's stored count and returns
								// the new total to the caller.
								user.setProjectNum(user.getProjectNum() + num);
								intent.putExtra(PROJECT_NUM_KEY, user.getProjectNum());
							}
							// The result is OK even with no user in session; the intent then
							// carries no extras.
							setResult(RESULT_OK, intent);

							finish();
						}
					});
			break;
		}

	}
	
	
	/** 点击后结束当前界面 **/
	private DialogInterface.OnClickListener findRequireFinish = new DialogInterface.OnClickListener() {
		
		// Closes the screen when the not-found or already-bound dialog is confirmed.
		@Override
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	};

	
	
	
	/**
	 * Same structure as FindProjectCallback, but on success it shows a toast and starts the
	 * countdown with the returned verify value.
	 */
	private static class VerifyCodeCallback extends ActivityPresenter<TFindRequireActivity, String> {
		/**
		 * 构造一个回调，传入当前活动
		 *
		 * @param activity
		 */
		public VerifyCodeCallback(TFindRequireActivity activity) {
			super(activity, false);
		}

		public void onVerifyCodeSent(TFindRequireActivity activity, TDataResult<String> response) {
			super.onCacheData(activity, response);
			activity.toast("验证码已经发送到您的手机。");
			activity.verifyCodeHelper.startCountdown(response.getData());
		}

		@Override
		public void onCacheData(TFindRequireActivity activity, TDataResult<String> response) {
			onVerifyCodeSent(activity, response);
		}

		@Override
		public void onSuccess(TFindRequireActivity activity, TDataResult<String> response) {
			onVerifyCodeSent(activity, response);
		}

		@Override
		protected void onFinish3(TFindRequireActivity activity) {
			dismissProgress(activity);
		}

		@Override
		protected void onFinish2(TFindRequireActivity activity) {
			dismissProgress(activity);
		}

		protected void dismissProgress(TFindRequireActivity activity) {
			super.onFinish2(activity);
			if (activity.progressDialog.isShowing()) {
				activity.progressDialog.dismiss();
			}
		}
	}
	
	
	

	/**
	 * Saves the phone number, then wraps the find-require response in a String result that holds
	 * only its verify field. Errors are passed on unchanged and cached responses are ignored.
	 */
	private void netGetVerifyCode(final CallbackListener<String> callback) {
		phoneNumber = editPhoneNumber.getText().toString();
		VerifyApi.findRequire(uid, phoneNumber, new CallbackListener<TFindRequireEntity>() {
			@Override
			public void onResponse(TDataResult<TFindRequireEntity> response) {
				handleVerifyResult(response);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				callback.onErrorResponse(error);
			}

			public void handleVerifyResult(TDataResult<TFindRequireEntity> entity) {
				TDataResult<String> result = new TDataResult<String>();
				result.setData(entity.getData().getVerify());
				callback.onResponse(result);
			}

			@Override
			public void onCacheResponse(TDataResult<TFindRequireEntity> response) {

			}
		});
	}

	/**
	 * Needs both the controller's permission to send and a non-empty mobile number in the phone
	 * field.
	 */
	private boolean isVerifyCodeEnable() {
		return verifyCodeHelper.canSend()
				&& !(TextUtils.isEmpty(editPhoneNumber.getText())
				|| !AppUtils.isMobileNumber(editPhoneNumber.getText().toString()));
	}


}
