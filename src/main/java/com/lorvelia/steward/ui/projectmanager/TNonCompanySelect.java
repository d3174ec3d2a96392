/*
 * Screen that submits a chosen decoration company as signed. The caller passes the company id,
 * product id and name as extras, and initView rebuilds a TSignCom from them. The submit button
 * sends it through CompanyServiceApi with SubmitCallback. On success the screen returns RESULT_OK
 * and closes. On failure it shows a toast and stays open, and both finish hooks hide the progress
 * dialog. A clickable phone line asks for confirmation before dialing the number from a string
 * resource.
 */
package com.lorvelia.steward.ui.projectmanager;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.CompanyServiceApi;
import com.lorvelia.api.entity.brackgroud.TSignCom;
import com.lorvelia.api.entity.brackgroud.TStatue;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.ClickStreamApi;
import com.lorvelia.steward.BaseActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.util.AppUtils;

/**
 * 
 * 非签约选择装修公司界面
 * 
 * 
 */
public class TNonCompanySelect extends BaseActionBarActivity {

	/**
	 * Rebuilt from intent extras; only comId, productId and comName are carried over.
	 */
	private TSignCom mTSignCom;

	/**
	 * Shown by submit and hidden by SubmitCallback's finish hooks.
	 */
	public ProgressDialog progressDialog;

	private ActionBarLayout mActionBarLayout;

	/**
	 * Click tracker set in initData; onResume and the submit path both use it.
	 */
	private ClickStreamApi iEvent;
	private TextView telTextView;

	/**
	 * Passes only the three TSignCom fields that initView reads back; the caller gets the outcome
	 * through requestCode.
	 */
	public static void start(Activity activity, TSignCom tSignCom, int requestCode) {
		Intent intent = new Intent().setClass(activity, TNonCompanySelect.class);
		intent.putExtra("comId", tSignCom.comId);
		intent.putExtra("productId", tSignCom.productId);
		intent.putExtra("comName", tSignCom.comName);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_non_company);
		// This order works because initView does not use iEvent, which initData sets.
		initView();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		iEvent.recordContextEvent(this, "1_20250_9_10033");
	}

	@Override
	public void initData() {
		iEvent = AppServices.getInstance().getClickTracker().getClickStream();
	}

	@Override
	public void initView() {
		mTSignCom = new TSignCom();
		mTSignCom.comId = getIntent().getStringExtra("comId");
		mTSignCom.productId = getIntent().getStringExtra("productId");
		mTSignCom.comName = getIntent().getStringExtra("comName");
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("提交中···");
		mActionBarLayout = getActionBarView();
		mActionBarLayout.setConfirmBtnText("提交");
		mActionBarLayout.setTitleText("提交签约装修公司");
		mActionBarLayout.setConfirmOnclickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				submit();
			}
		});

		telTextView = (TextView) findView(R.id.telTextView);
		SpannableString ss = new SpannableString(getString(R.string.call_to8to));
		// Flag 17 is SPAN_INCLUSIVE_EXCLUSIVE and the span covers the whole string, so all of the
		// appended number is clickable.
		ss.setSpan(new CallClickableSpan(), 0, ss.length(), 17);
		telTextView.append(ss);
		// LinkMovementMethod lets the span receive taps; the transparent highlight hides the press
		// colour.
		telTextView.setMovementMethod(LinkMovementMethod.getInstance());
		telTextView.setHighlightColor(Color.TRANSPARENT);

		Log.v("debug", "=======mTSignCom=========" + mTSignCom);
	}

	private void submit() {
		// showDialog reuses the one dialog and shows it only if it is hidden, so repeated taps do
		// not stack dialogs.
		showDialog("提交中...");
		iEvent.onEvent("3001225_7_7_1");
		CompanyServiceApi.submitSign(mTSignCom, new SubmitCallback(this));
	}

	private void submitSuccess() {
		toast("提交成功");
		iEvent.onEvent("3001225_7_7_2");
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * An inner class, so it calls the enclosing activity's submitSuccess, toast and
	 * hideProgressDialog directly instead of going through the activity argument.
	 */
	public class SubmitCallback extends ActivityPresenter<TNonCompanySelect, TStatue> {

		public SubmitCallback(TNonCompanySelect activity) {
			super(activity);
		}

		/**
		 * Both finish hooks end here: base onFinish2 runs first, then the dialog is hidden.
		 */
		protected void onSubmitFinish(TNonCompanySelect activity) {
			super.onFinish2(activity);
			hideProgressDialog();
		}

		/**
		 * Cached and live success both come here, so a cached response also closes the screen with
		 * RESULT_OK.
		 */
		public void onSubmitSuccess(TNonCompanySelect activity, TDataResult<TStatue> response) {
			super.onCacheData(activity, response);
			submitSuccess();
		}

		@Override
		public void onCacheData(TNonCompanySelect activity, TDataResult<TStatue> response) {
			onSubmitSuccess(activity, response);
		}

		/**
		 * Both error hooks come here: base onError2 runs, then a failure toast is shown.
		 */
		public void onSubmitError(TNonCompanySelect activity, VolleyError error) {
			super.onError2(activity, error);
			toast("提交失败");
		}

		@Override
		public void onError2(TNonCompanySelect activity, VolleyError error) {
			onSubmitError(activity, error);
		}

		@Override
		protected void onFinish3(TNonCompanySelect activity) {
			onSubmitFinish(activity);
		}

		@Override
		protected void onFinish2(TNonCompanySelect activity) {
			onSubmitFinish(activity);
		}

		@Override
		public void onSuccess(TNonCompanySelect activity, TDataResult<TStatue> response) {
			onSubmitSuccess(activity, response);
		}

		@Override
		public void onError(TNonCompanySelect activity, VolleyError error) {
			onSubmitError(activity, error);
		}
	}

	public void showDialog(String msg) {
		progressDialog.setMessage(msg);
		if (!progressDialog.isShowing())
			progressDialog.show();
	}

	public void hideProgressDialog() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
	
	private class CallClickableSpan extends ClickableSpan{
		@Override
		public void onClick(View widget) {
			performOnclick();
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Draws the link text in a fixed colour with an underline.
			ds.setColor(0xff34c083);
			ds.setUnderlineText(true);
		}

		@Override
		public CharacterStyle getUnderlying() {
			return super.getUnderlying();
		}
	}

	/**
	 * Dialing starts only when the user picks the first choice; ACTION_CALL dials at once and
	 * needs the call-phone permission.
	 */
	private void performOnclick() {
		AppUtils.showTwoChoiceDialog(this, "拨打电话", getString(R.string.call_to8to), "拨打","取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent call = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
						+ getString(R.string.call_to8to)));
				startActivity(call);
			}
		});
	}
	
}
