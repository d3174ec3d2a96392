/*
 * Last step of password recovery: the user types a new password twice, and tapping finish runs the
 * annotation-driven FormValidator. Only when every rule passes does onSucceeded send the reset.
 * The phone number, verify code and user id arrive through initParam and are saved in
 * onSaveInstanceState under the same keys, so they survive recreation. The password is lowercased
 * and MD5-hashed before UserApi.resetPassword is called, and the response goes to a login callback
 * that also receives the progress dialog.
 */
package com.lorvelia.steward.ui.forget;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.ui.login.LoginHelper;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.util.AppUtils;

/**
 * 重新设置密码
 */

public class TPasswordThreeActivity extends BaseFormActionBarActivity {

    private ProgressDialog progressDialog;

    /**
     * The rules run in order: the field must be filled (1), then hold at least 6 characters (2),
     * and the confirm field below must equal it (3).
     */
    @Password(order = 1,message = "请输入密码")
    @TextRule(order = 2, messageResId = R.string.password_verify_hint,minLength = 6)
    private EditText editPassword;

    @ConfirmPassword(order = 3,message = "您两次输入的密码不一致")
    private EditText editAffirmPassword;

    private String phoneNumber, verifyCode, userId;

    private FormValidator validationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password_three);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle savedInstanceState) {
        super.initParam(savedInstanceState);

        // Reads back the keys written in onSaveInstanceState.
        phoneNumber = savedInstanceState.getString("phoneNumber");
        verifyCode = savedInstanceState.getString("verifyCode");
        userId = savedInstanceState.getString("userId");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString("phoneNumber", phoneNumber);
        outState.putString("verifyCode", verifyCode);
        outState.putString("userId", userId);
    }

    @Override
    protected boolean checkData() {

        // Reports the form complete only when a password exists and both fields match exactly; for
        // example, "abc123" against "abc124" gives false.
        boolean flag = true;
        if (TextUtils.isEmpty(editPassword.getText().toString())) {
            flag = false;
        } else if (!editPassword.getText().toString().equals(editAffirmPassword.getText().toString())) {
            flag = false;
        }
        return flag;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_finish;
    }

    @Override
    public void initData() {
        // In onCreate, initData runs before initView because initView needs this validator's focus
        // listener.
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在设置新密码···");
    }

    @Override
    public void initView() {

        editPassword = (EditText) findView(R.id.edit_password);
        editAffirmPassword = (EditText) findView(R.id.edit_affirm_password);

        editPassword.addTextChangedListener(getTextWatcher());
        editPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());

        editAffirmPassword.addTextChangedListener(getTextWatcher());
        editAffirmPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_finish) {
            // The statistics event is sent on every tap of finish, before validation decides
            // whether anything is submitted.
            onStatisticserEventValue("reset_password_success");
            hideSoftInput();
            validationHelper.validate();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * As a field initializer, this callback exists before initData passes it to the validator.
     */
    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            sendNewPassword();
        }
    };

    private void sendNewPassword() {
        progressDialog.show();
        // Lowercasing before hashing makes "Abc123" and "abc123" give the same hash.
        String newPassword = AppUtils.md5(editPassword.getText().toString().toLowerCase());
        UserApi.resetPassword(phoneNumber, verifyCode, newPassword,
                new LoginHelper.LoginResultResponse(
                        new TLoginActivity.LoginCallback(progressDialog, this)));
    }

    private void netNewPasswordResponse(String response) {
        // Closes with RESULT_OK without looking at the response text.
        setResult(RESULT_OK);
        finish();
    }
}
