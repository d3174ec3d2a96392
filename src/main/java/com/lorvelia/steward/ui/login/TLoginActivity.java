/*
 * Drives the sign-in screen. The account form is checked by a FormValidator, and its success
 * callback hashes the password and calls LoginHelper.login. The two third-party entries build a
 * strategy through LoginHelper.createLoginStrategy and keep it in loginMode; when a bind step is
 * needed, they open the affirm-bind screen. Each login path shown hands its result to a
 * LoginCallback, which on success sets RESULT_OK and finishes. onActivityResult first gives each
 * result to the active strategy, then closes this screen with RESULT_OK when the bind, register or
 * forgot-password screen reports success.
 */
package com.lorvelia.steward.ui.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.antihack.AntiHackGuard;
import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.ui.forget.TPasswordOneActivity;
import com.lorvelia.steward.ui.guide.TAffirmBindActivity;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.util.AppUtils;

/**
 * Description : 登录界面
 */
public class TLoginActivity extends TBaseActivity implements View.OnClickListener {
    /**
     * Request codes for the three child screens; they must differ so onActivityResult can tell
     * which screen returned.
     */
    private static final int REGISTER_CODE = 100;
    private static final int FORGET_PASSWORD_CODE = 101;
    private static final int AFFIRM_BIND_CODE = 102;


    /**
     * The FormValidator reads its rules from these annotations, and order sets the checking
     * sequence, so an empty account is reported before any password problem.
     */
    @Required(order = 1, message = "请输入您的账号")
    private EditText editLoginAccount;
    /**
     * The password must be present and at least 6 characters; a 5-character entry fails the
     * TextRule and never reaches nativeLogin.
     */
    @Password(order = 2, message = "请输入密码")
    @TextRule(order = 3, minLength = 6, messageResId = R.string.password_verify_hint)
    private EditText editLoginPassword;

    private Button btnLogin;
    private FormValidator validationHelper;

    private LoginHelper loginOperate;
    /**
     * Holds the strategy from the last third-party tap; it stays null until one is chosen, which
     * onActivityResult checks before forwarding.
     */
    private VerifyCodeHandler loginMode;


    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData runs before initView because initView attaches validationHelper's focus
        // listener; reversed, the fields would call getFocusChangeListener on a null helper.
        setContentView(R.layout.to8tologinactivity);
        AntiHackGuard.init(this);
        initData();
        initView();
    }

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("登录中···");
        loginOperate = new LoginHelper(this);
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);
    }

    @Override
    public void initView() {
        editLoginAccount = (EditText) findView(R.id.edit_login_account);
        editLoginPassword = (EditText) findView(R.id.edit_login_password);
        btnLogin = (Button) findView(R.id.btn_login);

        btnLogin.setOnClickListener(this);
        findView(R.id.txt_weibo_login).setOnClickListener(this);
        findView(R.id.txt_qq_login).setOnClickListener(this);
        findView(R.id.txt_forget_password).setOnClickListener(this);
        findView(R.id.txt_register).setOnClickListener(this);
        editLoginAccount.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editLoginPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());

    }

    private boolean checkLoginData() {
        return !AppUtils.hasEmptyText(editLoginAccount, editLoginPassword);
    }


    /**
     * Reached only from the validator's success callback. The password is lowercased and
     * MD5-hashed before sending, so "Abc123" and "abc123" give the same hash. The anonymous
     * callback records one extra success event and then defers to LoginCallback, which dismisses
     * the dialog and finishes.
     */
    private void nativeLogin(String account, String password) {
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
        loginOperate.login(AppUtils.md5(password.toLowerCase()), account, new LoginCallback(progressDialog, this, "3001225_9_2_6") {
            @Override
            public void onLoginSuccess(TUser user) {
                onStatisticserEventValue("to8tologinsuccess");
                super.onLoginSuccess(user);
            }
        });

    }


    /**
     * Creates a strategy with code 0 and stores it in loginMode, so results delivered to
     * onActivityResult reach it. When the account still needs binding, the dialog is hidden and
     * the bind screen opens.
     */
    private void qqLogin() {
        loginMode = loginOperate.createLoginStrategy(0, new LoginCallback(progressDialog, this, "3001225_9_2_4"));
        loginMode.requestVerifyCode(new LoginHelper.VerifyRequiredCallback() {
            @Override
            public void onVerifyRequired(String thirdPartId, String iconUrl, String nickName, int platform) {
                hideProgressDialog();
                startAffirmBindActivity(thirdPartId, iconUrl, nickName, platform);
            }
        });
    }

    /**
     * Packs platform, third-party id, nickname and avatar URL through
     * TAffirmBindActivity.buildBundle; its RESULT_OK is caught in onActivityResult and ends this
     * screen too.
     */
    private void startAffirmBindActivity(String thirdPartId, String iconUrl, String nickName, int platform) {

        Bundle param = TAffirmBindActivity.buildBundle(platform, thirdPartId, nickName, iconUrl);
        Intent intent = new Intent(this, TAffirmBindActivity.class);
        intent.putExtras(param);
        startActivityForResult(intent, AFFIRM_BIND_CODE);
    }

    /**
     * Same flow as qqLogin, but with strategy code 2 and an event recorded before the request
     * starts.
     */
    private void sinaLogin() {

        loginMode = loginOperate.createLoginStrategy(2, new LoginCallback(progressDialog, this, "3001225_9_2_5"));
        statisticser.recordEvent("weibologin", context);

        Log.e("dev>>>", "weibo ");
        loginMode.requestVerifyCode(new LoginHelper.VerifyRequiredCallback() {
            @Override
            public void onVerifyRequired(String thirdPartId, String iconUrl, String nickName, int platform) {
                hideProgressDialog();
                Log.e("dev>>>", "weibo");
                startAffirmBindActivity(thirdPartId, iconUrl, nickName, platform);
            }
        });
    }


    /**
     * Runs only when every annotated rule passes; it reads both fields at that moment and starts
     * the native login.
     */
    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {

        @Override
        public void onSucceeded() {
            nativeLogin(editLoginAccount.getText().toString(), editLoginPassword.getText().toString());
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_login:
                onStatisticserEventValue("login_official");
                // validate() does not log in by itself; a pass is reported to onSuccessListener,
                // which calls nativeLogin.
                validationHelper.validate();
                break;
            case R.id.txt_weibo_login:
                onStatisticserEventValue("login_by_sina");
                sinaLogin();
                break;
            case R.id.txt_qq_login:
                onStatisticserEventValue("login_by_qq");
                qqLogin();
                break;
            case R.id.txt_forget_password:
                Intent forgetIntent = new Intent(TLoginActivity.this, TPasswordOneActivity.class);
                startActivityForResult(forgetIntent, FORGET_PASSWORD_CODE);
                break;
            case R.id.txt_register:

                onStatisticserEventValue("login_register");
                Intent intent = new Intent(TLoginActivity.this, TRegisterOneActivity.class);
                startActivityForResult(intent, REGISTER_CODE);
                break;
            case R.id.img_back:
                finish();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
		AntiHackGuard.check(this);
	}

    /**
     * Shared result handler for the login routes; being static, it holds only the dialog and
     * activity passed in. On success it may record eventName, dismisses the dialog, sets RESULT_OK
     * and finishes the activity. On error it only dismisses and shows the error, leaving the
     * screen open for a retry.
     */
    public static class LoginCallback implements LoginHelper.LoginListener {
        private ProgressDialog dialog;
        private Activity activity;
        private String eventName;

        /**
         * With a null event name, onLoginSuccess records no event.
         */
        public LoginCallback(ProgressDialog dialog, Activity activity) {
            this(dialog, activity, null);
        }

        public LoginCallback(ProgressDialog dialog, Activity activity, String eventName) {
            this.dialog = dialog;
            this.activity = activity;
            this.eventName = eventName;
        }


        @Override
        public void onLoginStart() {
            // Skips showing when the activity is finishing, so no dialog is opened for an activity
            // that is going away.
            if (dialog != null && !dialog.isShowing() && !activity.isFinishing()) {
                dialog.show();
            }
        }

        @Override
        public void onLoginSuccess(TUser user) {
            // The cast requires activity to be a TBaseActivity; a null or empty eventName skips
            // the event.
            if (!TextUtils.isEmpty(eventName)) {
                ((TBaseActivity)activity).iEvent.onEvent(eventName);
            }
            dismissProgress();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        }

        @Override
        public void onLoginError(VolleyError error) {
            dismissProgress();
            // Uses the application context, so showing the error does not depend on the activity
            // passed in.
            AppUtils.showRequestErrorWithContext(TApplication.getAppContext(), error);
        }

        private void dismissProgress() {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }
    }

    private void hideProgressDialog() {
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onPageResume(this, "1_20250_2_10002");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //第三方登录后回调
        if (loginMode != null) {
            // Every result goes to the current strategy regardless of request code, so it can pick
            // out its own.
            loginMode.handleActivityResult(requestCode, resultCode, data);
        }

        // When the bind, register or forgot-password screen returns RESULT_OK, this screen passes
        // RESULT_OK to its own caller and closes; a cancelled child leaves the login form in
        // place.
        if ((requestCode == AFFIRM_BIND_CODE || requestCode == REGISTER_CODE || requestCode == FORGET_PASSWORD_CODE) && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

}
