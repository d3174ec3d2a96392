/*
 * Password screen that finishes binding a phone number. Validation runs when the finish menu item
 * is tapped, and on success it sends two requests at once: bind the mobile number and set the
 * password. Two counters gather the replies. Every reply counts toward dismissing the progress
 * dialog after both arrive. Only successes count toward saving the phone number locally and
 * closing with RESULT_OK, so one failure leaves the screen open.
 */
package com.lorvelia.steward.ui.own;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.util.AppUtils;

/**
 * 设置密码
 */
public class TSetPasswordActivity extends BaseFormActionBarActivity {

    /**
     * Validator rules run in order: a non-empty password first, then a minimum length of six.
     */
    @Password(message = "请输入密码", order = 1)
    @TextRule(order = 2, minLength = 6, messageResId = R.string.password_verify_hint)
    private EditText editSetPassword;
    private String strSetPassword;

    private ProgressDialog progressDialog;

    private String userId;
    private String phoneNumber;

    private FormValidator validationHelper;

    /**
     * Counts successful replies out of the two requests; at 2 the screen completes.
     */
    private int successCount;
    /**
     * Counts all replies, success or error; at 2 the progress dialog closes.
     */
    private int responseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_password);
        initData();
        initView();
    }

    /**
     * 验证密码
     */
    @Override
    protected boolean checkData() {
        strSetPassword = editSetPassword.getText().toString();
        // Accepts six or more characters, the same limit as the TextRule. "abcde" fails and
        // "abcdef" passes.
        if (strSetPassword == null || strSetPassword.length() <= 5) {
            return false;
        }
        return true;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_finish;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.finish;
    }

    @Override
    public void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userId = bundle.getString("userId");
            phoneNumber = bundle.getString("phoneNumber");
        }

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("请稍等···");

        validationHelper = new FormValidator(this);
        // A successful validation is what starts the network requests.
        validationHelper.setValidationCallback(onSuccessListener);

    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            onStatisticserEventValue("bind_phone_success");
            netBindAndSetPassword();
        }
    };

    @Override
    public void initView() {
        editSetPassword = findView(R.id.edit_set_password);
        editSetPassword.addTextChangedListener(getTextWatcher());
        editSetPassword.setOnFocusChangeListener(validationHelper.getFocusChangeListener());
    }

    /**
     * One instance per request. A success counts once in each counter. An error counts only as a
     * reply, so the dialog still closes but the screen does not finish.
     */
    private static class BindPhoneCallback extends ActivityPresenter {

        public BindPhoneCallback(TSetPasswordActivity activity) {
            super(activity);
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            TSetPasswordActivity activity = (TSetPasswordActivity) getActivity();
            if (isValid(activity)) {
                activity.netFinish();
            }
        }

        @Override
        public void handleResult(TDataResult result) {
            TSetPasswordActivity activity = (TSetPasswordActivity) getActivity();
            // Skips the counters when isValid rejects the activity.
            if (isValid(activity)) {
                activity.netFinish();
                activity.netBindAndSetPasswordResponse();
            }
        }
    }


    /**
     * 绑定手机和设置密码，需收到两次响应
     */
    private void netBindAndSetPassword() {
        // Counters are reset so a retry after a partial failure starts again from zero.
        progressDialog.show();
        responseCount = 0;
        successCount = 0;
        UserApi.bindMobile(userId, phoneNumber, new BindPhoneCallback(TSetPasswordActivity.this));
        // The password is lowercased before hashing, so "Secret1" is sent as the MD5 of "secret1".
        // The old password is passed as an empty string.
        UserApi.changePassword(userId, "", AppUtils.md5(strSetPassword.toLowerCase()), new BindPhoneCallback(TSetPasswordActivity.this));
    }

    private void netBindAndSetPasswordResponse() {
        successCount++;
        // Only the second success runs this block. The order in which the two replies arrive does
        // not matter.
        if (successCount == 2) {
            //绑定至本地
            AppServices.getInstance().getSessionStore(getApplicationContext()).getUser().setPhoneNumber(phoneNumber);

            setResult(RESULT_OK);
            finish();
        }
    }

    private void netFinish() {
        responseCount++;
        if (responseCount == 2) {
            progressDialog.dismiss();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Validates instead of submitting directly; the network calls start only from the success
        // callback.
        if (item.getItemId() == R.id.action_finish) {
            validationHelper.validate();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
