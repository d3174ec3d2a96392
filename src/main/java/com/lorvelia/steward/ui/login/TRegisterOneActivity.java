/*
 * Collects a phone number and terms agreement for registration, then requests a verification code.
 * Pressing Next stores the number and runs the annotated rules; on success, sendRegCode is called
 * with a SendCodeCallback. That callback closes the progress dialog and, on success, opens the
 * verify-code screen. When that screen returns RESULT_OK, the result is passed up and this screen
 * closes, which lets the login screen finish as well.
 */
package com.lorvelia.steward.ui.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.mobsandgeeks.saripaar.annotation.Checked;
import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.own.FormValidationListener;
import com.lorvelia.steward.ui.own.FormValidator;
import com.lorvelia.steward.ui.web.TWebActivity;
import com.lorvelia.steward.util.ToastUtil;

/**
 * Description :  注册
 */
public class TRegisterOneActivity extends BaseFormActionBarActivity {
    /**
     * Request code for the verify-code screen; it is compared only in this activity's
     * onActivityResult.
     */
    private static final int SEND_VERIFY_CODE = 100;


    /**
     * Length and pattern both require 11 digits: the first three must match a listed prefix, and
     * eight digits follow. So 13812345678 passes, while 16012345678 fails at the prefix.
     */
    @TextRule(order = 1, minLength =11 , maxLength = 11, message = "请输入11位正确手机号")
    @Regex(order = 2, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", message = "请输入11位正确手机号")
    private EditText editPhoneNumber;

    /**
     * Validation fails unless the terms checkbox is ticked.
     */
    @Checked(order = 3, message = "请选择已阅读服务条款")
    private CompoundButton checkReadRule;

    private TextView txtServicesOrdinance;


    /**
     * Set from the field when Next is tapped; getVerifyCode and skipToNextActivity read this copy
     * rather than the field.
     */
    private String phoneNumber;

    /**
     * Mirrors the checkbox: seeded from its initial state in initView, then updated by
     * onCheckedChangeListener.
     */
    private boolean isReadRule;
    private ProgressDialog progressDialog;

    private FormValidator validationHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_one);
        initData();
        initView();
    }

    @Override
    public void initData() {
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(onSuccessListener);
    }

    @Override
    public void initView() {
        editPhoneNumber = (EditText) findView(R.id.edit_phone_number);
        checkReadRule = (CompoundButton) findView(R.id.check_read_rule);
        txtServicesOrdinance = (TextView) findView(R.id.txt_services_ordinance);


        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在获取验证码");
        isReadRule = checkReadRule.isChecked();
        // Text edits and checkbox toggles are both routed to base-class hooks, getTextWatcher and
        // checkMenu.
        editPhoneNumber.addTextChangedListener(getTextWatcher());
        checkReadRule.setOnCheckedChangeListener(onCheckedChangeListener);
        txtServicesOrdinance.setOnClickListener(onClickListener);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK from the verify-code screen is forwarded to the caller and this screen closes;
        // any other result keeps the form open for another try.
        if (requestCode == SEND_VERIFY_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected boolean checkData() {
        // Only non-emptiness is tested here; the 11-digit and prefix rules run in validate() when
        // Next is tapped.
        return !TextUtils.isEmpty(editPhoneNumber.getText());
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_next;
    }

    @Override
    protected int getMenuResId() {
        return R.menu.register;
    }


    /**
     * Opens the terms page in the in-app web screen, titled with the terms string.
     */
    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(TRegisterOneActivity.this, TWebActivity.class);
            intent.putExtra("url", "http://mobileapi.example/smallapp.php?module=h5&action=serviceitem&version=2.5");
            intent.putExtra("title", getString(R.string.terms_of_service));
            startActivity(intent);
        }
    };

    private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            isReadRule = isChecked;
            checkMenu();
        }
    };


    /**
     * Shows the dialog, then sends phoneNumber with the fixed argument "0". SendCodeCallback
     * dismisses the dialog through netFinish on both success and failure.
     */
    private void getVerifyCode() {
        progressDialog.show();
        SendCodeCallback callback = new SendCodeCallback(this);
        UserApi.sendRegCode(phoneNumber, "0", callback);
    }

    /**
     * Static, so it holds no implicit reference to the activity; the context arrives as a
     * parameter and is cast to TRegisterOneActivity. Both failure overloads go to handleFailure
     * and both success overloads to handleSuccess, so each of the four reaches netFinish.
     */
    private static class SendCodeCallback extends ActivityPresenter {
        public SendCodeCallback(TRegisterOneActivity context) {
            super(context, false);
        }

        @Override
        public void onFailure(TBaseActivity context, VolleyError error) {
            handleFailure((TRegisterOneActivity) context, error);
        }

        public void handleFailure(TRegisterOneActivity context, VolleyError error) {
            super.onFailure(context, error);
            context.netFinish();
        }

        @Override
        public void onError(Object context, VolleyError error) {
            handleFailure((TRegisterOneActivity) context, error);
        }

        @Override
        public void onSuccess(Object context, TDataResult result) {
            handleSuccess((TRegisterOneActivity) context, result);
        }

        @Override
        public void onSuccess(TBaseActivity context, TDataResult result) {
            handleSuccess((TRegisterOneActivity) context, result);
        }

        /**
         * Base handling runs first, then the dialog closes, and only then does the verify-code
         * screen open.
         */
        public void handleSuccess(TRegisterOneActivity context, TDataResult<String> result) {
            super.onSuccess(context, result);
            context.netFinish();
            context.skipToNextActivity();
        }

        @Override
        protected void showError(ApiException apiException) {
            // Shows the data carried in the API error result as a toast.
            ToastUtil.showToast(apiException.errorResult.getData());
        }
    }

    /**
     * Passes the phone number plus an empty string and 0 as the remaining arguments; the result
     * comes back under SEND_VERIFY_CODE.
     */
    private void skipToNextActivity() {
        Intent intent = TVerifyCodeActivity.buildIntent(this, phoneNumber, "", 0);
        startActivityForResult(intent, SEND_VERIFY_CODE);
    }

    private FormValidationListener.ValidationSuccessCallback onSuccessListener = new FormValidationListener.ValidationSuccessCallback() {
        @Override
        public void onSucceeded() {
            getVerifyCode();
        }
    };

    private void netFinish() {
        progressDialog.dismiss();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            // phoneNumber is set before validate(), so the value is in place when the success
            // callback sends it.
            hideSoftInput();
            phoneNumber = editPhoneNumber.getText().toString();
            validationHelper.validate();
        }
        return super.onOptionsItemSelected(item);
    }


}
