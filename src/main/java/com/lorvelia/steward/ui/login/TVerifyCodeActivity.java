/*
 * Verification-code screen that hands flow-specific work to a VerifyCodeStep chosen from
 * verifyState: VerifyCodeStepImpl for registration or ForgetVerifyCodeState for forgotten
 * passwords. The activity owns the view side: a VerifyCodeController for the code input and SMS
 * countdown, a voice-code link, and one progress dialog. showDialog and hideDialog share that
 * dialog with the steps and callbacks. Send and voice clicks call the step's request methods with
 * SmsCodeCallback or VoiceCodeCallback. The next menu action calls submitVerifyCode, and
 * child-screen results are forwarded to the step.
 */
package com.lorvelia.steward.ui.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.VerifyCodeController;
import com.lorvelia.steward.util.AppUtils;

public class TVerifyCodeActivity extends BaseFormActionBarActivity implements View.OnClickListener {

    /**
     * Values read into verifyState; any other value leaves verifyCodeState unset in initData.
     */
    public static final int REGISTER_VERIFY_STATE = 0;
    public static final int PASSWORD_VERIFY_STATE = 1;
    /**
     * Public request codes; ForgetVerifyCodeState uses the literal 101, which equals
     * FINISH_SET_PASSWORD_CODE.
     */
    public static final int FINISH_REGISTER_INFO_CODE = 100;
    public static final int FINISH_SET_PASSWORD_CODE = 101;

    private String phoneNumber, userName, userId, deviceId;
    private int verifyState;
    private TextView txtVoiceVerifyCode;
    private TextView txtRegisterReminder;
    private ProgressDialog progressDialog;
    private Bundle bundle;
    private VerifyCodeController verifyCodeHelper;
    private VerifyCodeStep verifyCodeState;

    /**
     * Builds the launch intent with the keys initParam reads; userId is not passed, because
     * initParam takes it from the session store.
     */
    public static Intent buildIntent(Context context, String phoneNumber, String userName, int verifyState) {
        Intent intent = new Intent(context, TVerifyCodeActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("userName", userName);
        intent.putExtra("verifyState", verifyState);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        initData();
        initView();
    }

    @Override
    protected boolean checkData() {
        String verifyCode = verifyCodeHelper.getCodeInput().getText().toString();
        // Needs at least six characters; e.g. "12345" returns false and "123456" returns true.
        if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() >= 6) {
            return true;
        }
        return false;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_next;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.register;
    }

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        this.bundle = bundle;
        phoneNumber = bundle.getString("phoneNumber");
        verifyState = bundle.getInt("verifyState", REGISTER_VERIFY_STATE);
        userName = bundle.getString("userName");
        // Always taken from the session store, whatever userId the bundle holds.
        userId = AppServices.getInstance().getSessionStore(getApplicationContext()).getUserId();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("userName", userName);
        outState.putString("userId", userId);
        outState.putInt("verifyState", verifyState);
    }

    @Override
    public void initData() {
        // deviceId is read before the step is built so it can be handed to the step's constructor.
        deviceId = AppUtils.getAndroidId(this);
        progressDialog = new ProgressDialog(this);
        switch (verifyState) {
            case REGISTER_VERIFY_STATE:
                verifyCodeState = new VerifyCodeStepImpl(this, userId, phoneNumber, userName, deviceId);
                break;
            case PASSWORD_VERIFY_STATE:
                verifyCodeState = new ForgetVerifyCodeState(this, userId, phoneNumber, userName, deviceId);
                break;
            default:
                break;
        }
    }

    /**
     * Reuses one dialog: when it is already showing, only its message changes, so back-to-back
     * requests never stack dialogs.
     */
    public void showDialog(String msg) {
        progressDialog.setMessage(msg);
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Reads the live input; it works only after initView has created verifyCodeHelper.
     */
    public String getCurVerifyCode() {
        String code = verifyCodeHelper.getCodeInput().getText().toString();
        return code;
    }

    @Override
    public void initView() {
        verifyCodeHelper = new VerifyCodeController(this);
        txtRegisterReminder = (TextView) findView(R.id.txt_register_reminder);// 提示
        // The masked phone number is coloured with a font tag and rendered by Html.fromHtml.
        String html = getResources().getString(R.string.register_two_reminder, String.format("<font color='#ff8a00'>%s</font>", AppUtils.maskPhone(phoneNumber)));
        txtRegisterReminder.setText(Html.fromHtml(html));
        txtVoiceVerifyCode = (TextView) findView(R.id.txt_voice_verify_code);
        String voice_html = getResources().getString(R.string.voice_verify_code_hint, String.format("<font color='#ff8a00'>%s</font>", getString(R.string.voice_verify_code)));
        txtVoiceVerifyCode.setText(Html.fromHtml(voice_html));
        txtVoiceVerifyCode.setOnClickListener(this);
        verifyCodeHelper.getCodeInput().addTextChangedListener(getTextWatcher());
        // The controller's send view reports its clicks to onClick.
        verifyCodeHelper.setSendClickListener(this);
        // Starts the countdown as soon as the screen opens.
        verifyCodeHelper.startCountdown(null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The step decides what a child result means; ForgetVerifyCodeState finishes on request
        // 101 with RESULT_OK.
        verifyCodeState.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_verify_code:
                onStatisticserEventValue("verifycode_resent");
                getVerifyCode();
                break;
            case R.id.txt_voice_verify_code:
                getVoiceVerifyCode();
                break;
        }

    }

    private void getVerifyCode() {
        showDialog(getString(R.string.hint_get_sms_code));
        verifyCodeState.requestVerifyCode(new SmsCodeCallback(this));
    }

    private void getVoiceVerifyCode() {
        showDialog(getString(R.string.hint_get_voice_code));
        verifyCodeState.requestVoiceVerifyCode(new VoiceCodeCallback(this));
    }

    private void getVerifyCodeFinish(String s) {
        // The returned string is not used; a successful SMS request only restarts the countdown.
        verifyCodeHelper.startCountdown("");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            hideSoftInput();
            // Submission is the step's job; ForgetVerifyCodeState shows the dialog and sends the
            // typed code.
            verifyCodeState.submitVerifyCode();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the controller's countdown when the screen goes away.
        verifyCodeHelper.cancelCountdown();
    }

    private static class VoiceCodeCallback extends ActivityPresenter {

        public VoiceCodeCallback(TVerifyCodeActivity activity) {
            super(activity, false);
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult tDataResult) {
            onVoiceCodeSuccess((TVerifyCodeActivity) activity, (TDataResult<String>) tDataResult);
        }

        @Override
        public void onSuccess(Object activity, TDataResult tDataResult) {
            onVoiceCodeSuccess((TVerifyCodeActivity) activity, (TDataResult<String>) tDataResult);
        }

        public void onVoiceCodeSuccess(TVerifyCodeActivity activity, TDataResult<String> dataResult) {
            // The base onCacheData is called explicitly, since the override would call back into
            // this method.
            super.onCacheData(activity, dataResult);
            // A voice request only shows a notice; unlike SmsCodeCallback, it does not restart the
            // countdown.
            AppUtils.showAlertDialog(activity, activity.getString(R.string.common_prompt),
                    activity.getString(R.string.hint_notice_voice_code), null);
        }

        @Override
        protected void onNetError(Object activity) {
            onVoiceCodeFinish((TVerifyCodeActivity) activity);
        }

        @Override
        protected void onFinish2(TBaseActivity activity) {
            onVoiceCodeFinish((TVerifyCodeActivity) activity);
        }

        protected void onVoiceCodeFinish(TVerifyCodeActivity activity) {
            super.onFinish2(activity);
            // Closes the dialog opened by getVoiceVerifyCode on both an error and a normal finish.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }

    private static class SmsCodeCallback extends ActivityPresenter {

        public SmsCodeCallback(TVerifyCodeActivity activity) {
            super(activity, false);
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult tDataResult) {
            onSmsCodeSuccess((TVerifyCodeActivity) activity, (TDataResult<String>) tDataResult);
        }

        @Override
        public void onSuccess(Object activity, TDataResult tDataResult) {
            onSmsCodeSuccess((TVerifyCodeActivity) activity, (TDataResult<String>) tDataResult);
        }

        public void onSmsCodeSuccess(TVerifyCodeActivity activity, TDataResult<String> tDataResult) {
            super.onCacheData(activity, tDataResult);
            // Hands the data to getVerifyCodeFinish, which restarts the resend countdown.
            activity.getVerifyCodeFinish(tDataResult.getData());
        }

        @Override
        protected void onNetError(Object activity) {
            onSmsCodeFinish((TVerifyCodeActivity) activity);
        }

        @Override
        protected void onFinish2(TBaseActivity activity) {
            onSmsCodeFinish((TVerifyCodeActivity) activity);
        }

        protected void onSmsCodeFinish(TVerifyCodeActivity activity) {
            super.onFinish2(activity);
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
