/*
 * Changes the user's password by sending the old and new passwords, each lowercased and
 * MD5-hashed, to UserApi.changePassword with the user id from the launching intent. Submit runs
 * FormValidator over the annotated fields: both passwords need at least 6 characters, and the
 * confirmation must match the new one. The request runs under a progress dialog, which the
 * listener hides on either outcome when isValid accepts the activity. Success also finishes the
 * screen with RESULT_OK.
 */
package com.lorvelia.steward.ui.own;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.ConfirmPassword;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.util.AppUtils;

// 修改密码
public class TModifyPasswordActivity extends BaseFormActionBarActivity {

    private ProgressDialog progressDialog;

    /**
     * Validation order: old password length (1), new password present (2), new password length
     * (3), then confirmation match (4).
     */
    @TextRule(order = 1, minLength = 6, messageResId = R.string.password_verify_hint)
    private EditText editOldPassword;

    @Password(message = "请输入密码", order = 2)
    @TextRule(order = 3, minLength = 6, messageResId = R.string.password_verify_hint)
    private EditText editPassword;

    /**
     * ConfirmPassword compares this field against the one annotated with Password, here
     * editPassword.
     */
    @ConfirmPassword(message ="您两次输入的密码不一致", order = 4)
    private EditText editAffirmPassword;

    private String userId;
    private FormValidator validationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        initData();
        initView();
    }

    @Override
    protected boolean checkData() {
        // Returns false if the old or new password is empty; otherwise it is true only when the
        // new password and the confirmation match exactly. The 6-character minimum is left to the
        // validator.
        return !TextUtils.isEmpty(editOldPassword.getText()) && !TextUtils.isEmpty(editPassword.getText()) ? editPassword.getText().toString().equals(editAffirmPassword.getText().toString()) : false;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_submit;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.calculator_detail;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // Without the userId extra, this stays null and is sent as it is.
            userId = bundle.getString("userId");
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在修改密码···");

        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);
    }

    @Override
    public void initView() {
        editOldPassword = findView(R.id.edit_old_password);
        editPassword = findView(R.id.edit_password);
        editAffirmPassword = findView(R.id.edit_affirm_password);
        editPassword.addTextChangedListener(getTextWatcher());
        editAffirmPassword.addTextChangedListener(getTextWatcher());
        editOldPassword.addTextChangedListener(getTextWatcher());
        // All three fields are validated on focus change and notify the base watcher on each edit.
        editPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editAffirmPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
        editOldPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());

    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            netModifyPassword();
        }
    };

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean result;
        if (item.getItemId() == R.id.action_submit) {

            // The request starts only from onSuccessListener, after every rule passes.
            validationHelper.validate();

            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }
        return result;
    }

    private void netModifyPassword() {
        progressDialog.show();
        // Lowercasing happens before hashing, so "Secret1" and "secret1" produce the same digest.
        String oldPwd = AppUtils.md5(editOldPassword.getText().toString().toLowerCase());
        String newPwd = AppUtils.md5(editPassword.getText().toString().toLowerCase());
        UserApi.changePassword(userId, oldPwd, newPwd, new ModifyPasswordResultListener(this));
    }

    private void netModifyPasswordResponse() {
        setResult(RESULT_OK);
        finish();
    }

    private void netFinish() {
        progressDialog.dismiss();
    }

    private static class ModifyPasswordResultListener extends ActivityPresenter {

        public ModifyPasswordResultListener(TModifyPasswordActivity activity) {
            super(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error path only hides the dialog, leaving the form filled in for another
            // attempt.
            super.onErrorResponse(error);
            TModifyPasswordActivity activity = (TModifyPasswordActivity) getActivity();
            if (isValid(activity))
                activity.netFinish();
        }

        @Override
        public void onSuccess(TDataResult response) {
            TModifyPasswordActivity activity = (TModifyPasswordActivity) getActivity();
            // The dialog is dismissed before the screen finishes, and both steps are skipped if
            // the activity is no longer valid.
            if (isValid(activity)) {
                activity.netFinish();
                activity.netModifyPasswordResponse();
            }
        }
    }
}
