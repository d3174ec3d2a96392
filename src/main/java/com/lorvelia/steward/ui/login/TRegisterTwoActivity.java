/*
 * Second step of the registration, forgotten-password and phone-binding flows. It shows the phone
 * number, runs a 60-second resend countdown and checks the typed code against one received from
 * the server. verifyState, read from the bundle, decides which API fetches a code in
 * getVerifyCode. It also decides what onOptionsItemSelected does once the code matches: open
 * TRegisterThreeActivity, open TPasswordThreeActivity, or bind the phone through
 * UserApi.bindMobile. Three static callbacks feed API results back into the activity, restoring
 * the resend listener and closing the shared progress dialog.
 */
package com.lorvelia.steward.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TForgetPassword;
import com.lorvelia.api.entity.user.TVerifyCode;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.forget.TPasswordThreeActivity;

public class TRegisterTwoActivity extends BaseFormActionBarActivity implements View.OnClickListener {

    /**
     * Values of verifyState; with any other value, getVerifyCode sends nothing and a matching code
     * leads nowhere.
     */
    public static final int REGISTER_VERIFY_STATE = 0;
    public static final int PASSWORD_VERIFY_STATE = 1;
    public static final int BIND_VERIFY_STATE = 2;

    /**
     * Request codes for child screens; onActivityResult finishes this screen on RESULT_OK for 100
     * and 102.
     */
    private static final int FINISH_REGISTER_INFO_CODE = 100;
    private static final int FINISH_SET_PASSWORD_CODE = 101;
    private static final int FINISH_BIND_PHONE_CODE = 102;

    /**
     * verifyCode holds the code last received from the server or passed in the bundle; the typed
     * input must equal it to proceed.
     */
    private String phoneNumber, verifyCode, userName, userId;
    private int verifyState;
    private EditText editVerifyCode;
    private TextView txtGetVerifyCode;
    /**
     * Becomes true when the countdown ends without a new code arriving; checkData then refuses the
     * next action.
     */
    private boolean isPastDue;
    private CountDownTimer countDownTimer = null;
    private String strCountDown;
    private TextView txtRegisterReminder;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_two);
        initData();
        initView();
    }

    @Override
    protected boolean checkData() {
        // Example: input "1234" while the countdown runs gives true; the same input after the
        // timer's onFinish gives false.
        if (!TextUtils.isEmpty(editVerifyCode.getText()) && !isPastDue) {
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

    private void finishCountDown() {
        txtGetVerifyCode.setText(R.string.send_verify_code);
        txtGetVerifyCode.setEnabled(true);
    }

    private void startCountDown() {
        // Shows 59 straight away, so the label is filled before the first tick arrives.
        txtGetVerifyCode.setText(String.format(strCountDown, 59));
        txtGetVerifyCode.setEnabled(false);
        // Runs for 60 s with a tick every second; each tick shows the remaining whole seconds,
        // e.g. 42 700 ms left shows 42.
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                txtGetVerifyCode.setText(String.format(strCountDown, millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                isPastDue = true;
                finishCountDown();
                // Re-evaluates the menu so the next action reflects isPastDue now being true.
                checkMenu();
            }
        };
        countDownTimer.start();
        // Cleared after starting, so a freshly received code is accepted again.
        isPastDue = false;
    }

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        // Reads the same keys that onSaveInstanceState writes; verifyState defaults to the
        // registration flow when absent.
        phoneNumber = bundle.getString("phoneNumber");
        verifyCode = bundle.getString("verifyCode");
        verifyState = bundle.getInt("verifyState", REGISTER_VERIFY_STATE);
        userName = bundle.getString("userName");
        userId = bundle.getString("userId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("phoneNumber", phoneNumber);
        outState.putString("verifyCode", verifyCode);
        outState.putString("userName", userName);
        outState.putString("userId", userId);
        outState.putInt("verifyState", verifyState);
    }

    @Override
    public void initData() {
        strCountDown = getResources().getString(R.string.number_send_verify_code);
        progressDialog = new ProgressDialog(this);
        // Registration keeps the default title; only the password and bind flows replace it.
        if (verifyState == PASSWORD_VERIFY_STATE) {
            setTitle(R.string.request_password_two_title);

        } else if (verifyState == BIND_VERIFY_STATE) {
            setTitle(R.string.bind_phone_title);
        }
        // Falls back to the session's user id when none was passed, since bindMobile sends userId.
        if (TextUtils.isEmpty(userId)){
            userId = AppServices.getInstance().getSessionStore(getApplicationContext()).getUserId();
        }
    }

    @Override
    public void initView() {
        editVerifyCode = (EditText) findView(R.id.edit_verify_code);
        txtGetVerifyCode = (TextView) findView(R.id.txt_verify_code);
        txtRegisterReminder = (TextView) findView(R.id.txt_register_reminder);
        // The phone number is wrapped in an orange font tag inside the reminder string and
        // rendered with Html.fromHtml.
        String html = getResources().getString(R.string.register_two_reminder, String.format("<font color='#ff8a00'>%s</font>", phoneNumber));
        txtRegisterReminder.setText(Html.fromHtml(html));
        // Starts the countdown on opening, so the resend label stays disabled for the first 60
        // seconds.
        startCountDown();
        txtGetVerifyCode.setOnClickListener(this);
        editVerifyCode.addTextChangedListener(getTextWatcher());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Success from the next registration screen (request 100, also used by the password
        // screen) or from binding ends this screen with RESULT_OK.
        if (requestCode == FINISH_REGISTER_INFO_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        } else if (requestCode == FINISH_BIND_PHONE_CODE && resultCode == RESULT_OK) {
            //绑定成功
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_verify_code) {
            // The listener is detached so repeated taps cannot send more requests;
            // getVerifyCodeFinish and the callbacks' finish methods attach it again.
            txtGetVerifyCode.setOnClickListener(null);
            onStatisticserEventValue("verifycode_resent");
            getVerifyCode();
        }
    }

    private void getVerifyCode() {
        progressDialog.setMessage("正在获取验证码");
        progressDialog.show();
        // Bind and registration request a code by type string and phone; the password flow
        // requests by user name, and its callback converts the reply to a TVerifyCode.
        switch (verifyState) {
            case BIND_VERIFY_STATE:
                UserApi.sendMmsCode("bind", phoneNumber, new VerifyCodeCallback(this));
                break;
            case REGISTER_VERIFY_STATE:
                UserApi.sendMmsCode("reg", phoneNumber, new VerifyCodeCallback(this));
                break;
            case PASSWORD_VERIFY_STATE:
                UserApi.forgetPassword(userName, new ForgetPasswordCallback(this));
                break;
            default:
                break;
        }
    }

    private void getVerifyCodeFinish(TVerifyCode tVerifyCode) {
        txtGetVerifyCode.setOnClickListener(this);
        // Replaces the stored code, so only the newest code matches in onOptionsItemSelected.
        verifyCode = tVerifyCode.getVerify();
        // The label is enabled again only in finishCountDown, after the previous timer ended, so
        // this starts a fresh 60-second run.
        startCountDown();
    }

    private void netBindAndSetPasswordResponse() {
        toast("绑定手机号成功");
        //更新session信息
        AppServices.getInstance().getSessionStore(getApplicationContext()).getUser().setPhoneNumber(phoneNumber);
        setResult(RESULT_OK);
        finish();
    }

    private void netBindAndSetPassword() {
        progressDialog.setMessage("正在绑定手机号");
        progressDialog.show();
        UserApi.bindMobile(userId,phoneNumber,new BindPhoneCallback(this));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            hideSoftInput();
            // Compares the typed text with the stored code locally; if no code has been stored,
            // equals returns false and the error toast shows.
            if (editVerifyCode.getText().toString().equals(verifyCode)) {
                //跳转到设置密码
                if (verifyState == REGISTER_VERIFY_STATE) {
                    Intent intent = new Intent(this, TRegisterThreeActivity.class);
                    intent.putExtra("phoneNumber", phoneNumber);
                    startActivityForResult(intent, FINISH_REGISTER_INFO_CODE);
                } else if (verifyState == PASSWORD_VERIFY_STATE) {
                    Intent intent = new Intent(this, TPasswordThreeActivity.class);
                    intent.putExtra("userId", userId);
                    // The password flow reuses request code 100, so a successful reset also
                    // finishes this screen through onActivityResult.
                    startActivityForResult(intent, FINISH_REGISTER_INFO_CODE);
                } else if (verifyState == BIND_VERIFY_STATE) {
                    onStatisticserEventValue("bind_phone_verifycode_click");
                    //绑定手机号和更新密码
                    netBindAndSetPassword();
                }
            } else {
                toast("您输入的验证码错误");
            }
        }
        // Falls through to the base class for every item, including action_next.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the views of a destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    /**
     * Static callbacks receive the activity as a parameter instead of holding an implicit outer
     * reference.
     */
    private static class VerifyCodeCallback extends ActivityPresenter {

        public VerifyCodeCallback(TRegisterTwoActivity activity) {
            super(activity, false);
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult tDataResult) {
            onVerifySuccess((TRegisterTwoActivity) activity, (TDataResult<TVerifyCode>) tDataResult);
        }

        @Override
        public void onSuccess(Object activity, TDataResult tDataResult) {
            onVerifySuccess((TRegisterTwoActivity)activity, (TDataResult<TVerifyCode>) tDataResult);
        }

        public void onVerifySuccess(TRegisterTwoActivity activity, TDataResult<TVerifyCode> tDataResult) {
            // Calls the base onCacheData, not this class's override, which would recurse.
            super.onCacheData(activity,tDataResult);
            activity.getVerifyCodeFinish(tDataResult.getData());
        }

        @Override
        protected void onNetError(Object activity) {
            onVerifyFinish((TRegisterTwoActivity)activity);
        }

        @Override
        protected void onFinish2(TBaseActivity activity) {
            onVerifyFinish((TRegisterTwoActivity)activity);
        }

        protected void onVerifyFinish(TRegisterTwoActivity activity) {
            super.onFinish2(activity);
            // Runs on both a network error and a normal finish, so the resend label becomes
            // clickable again either way.
            activity.txtGetVerifyCode.setOnClickListener(activity);
            if (activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
        }
    }

    private static class ForgetPasswordCallback extends ActivityPresenter {

        public ForgetPasswordCallback(TRegisterTwoActivity activity) {
            super(activity, false);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onCacheData(TBaseActivity activity, TDataResult tDataResult) {
            onForgetSuccess((TRegisterTwoActivity) activity, (TDataResult<TForgetPassword>) tDataResult);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(Object activity, TDataResult tDataResult) {
            onForgetSuccess((TRegisterTwoActivity)activity, (TDataResult<TForgetPassword>) tDataResult);
        }

        public void onForgetSuccess(TRegisterTwoActivity activity, TDataResult<TForgetPassword> tDataResult) {
            // Wraps the forget-password code in a TVerifyCode so the shared getVerifyCodeFinish
            // path stores it and restarts the countdown.
            TVerifyCode t = new TVerifyCode();
            t.setVerify(tDataResult.getData().getVerify());
            activity.getVerifyCodeFinish(t);
        }

        @Override
        protected void onNetError(Object activity) {
            onForgetFinish((TRegisterTwoActivity)activity);
        }

        @Override
        protected void onFinish2(TBaseActivity activity) {
            onForgetFinish((TRegisterTwoActivity)activity);
        }

        protected void onForgetFinish(TRegisterTwoActivity activity) {
            super.onFinish2(activity);
            activity.txtGetVerifyCode.setOnClickListener(activity);
            if (activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
        }
    }

    private static class BindPhoneCallback extends ActivityPresenter{

        public BindPhoneCallback(TRegisterTwoActivity activity) {
            super(activity, false);
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult tDataResult) {
            onBindSuccess((TRegisterTwoActivity) activity, (TDataResult<String>) tDataResult);
        }

        @Override
        public void onSuccess(Object activity, TDataResult tDataResult) {
            onBindSuccess((TRegisterTwoActivity)activity, (TDataResult<String>) tDataResult);
        }

        public void onBindSuccess(TRegisterTwoActivity activity,TDataResult<String> dataResult){
            super.onCacheData(activity,dataResult);
            // Shows the success toast, updates the session and finishes with RESULT_OK.
            activity.netBindAndSetPasswordResponse();
        }

        @Override
        protected void onNetError(Object activity) {
            onBindFinish((TRegisterTwoActivity)activity);
        }

        @Override
        protected void onFinish2(TBaseActivity activity) {
            onBindFinish((TRegisterTwoActivity)activity);
        }

        /**
         * Unlike the other two callbacks, this one leaves the resend listener alone, since the
         * bind request never detached it.
         */
        protected void onBindFinish(TRegisterTwoActivity activity){
            super.onFinish2(activity);
            if (activity.progressDialog.isShowing()){
                activity.progressDialog.dismiss();
            }
        }
    }
}
