package com.lorvelia.steward.ui.own;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.mobsandgeeks.saripaar.annotation.Regex;
import com.mobsandgeeks.saripaar.annotation.TextRule;
import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TVerifyCode;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.login.TRegisterTwoActivity;

/**
 * 绑定手机: the number to bind. A code is sent to it, and the code step binds the number to the
 * account once the code typed matches.
 */
public class TBindPhoneActivity extends BaseFormActionBarActivity {

    private static final int BIND_PHONE_CODE = 100;

    @TextRule(order = 1, minLength = 11, maxLength = 11, message = "请输入11位正确手机号")
    @Regex(order = 2, pattern = "^(13[0-9]|14[57]|15[012356789]|17[0678]|18[0-9])[0-9]{8}$", message = "请输入11位正确手机号")
    private EditText editPhoneNumber;

    private String userId;
    private String phoneNumber;
    private ProgressDialog progressDialog;
    private FormValidator validationHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        setTitle(R.string.bind_phone_title);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle bundle) {
        super.initParam(bundle);
        userId = bundle.getString("uid");
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("uid", userId);
    }

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在获取验证码");
        validationHelper = new FormValidator(this);
        validationHelper.setValidationCallback(new FormValidationListener.ValidationSuccessCallback() {
            @Override
            public void onSucceeded() {
                progressDialog.show();
                UserApi.sendMmsCode("bind", phoneNumber, new SendCodeCallback(TBindPhoneActivity.this));
            }
        });
    }

    @Override
    public void initView() {
        editPhoneNumber = findView(R.id.edit_phone_number);
        editPhoneNumber.addTextChangedListener(getTextWatcher());
    }

    @Override
    protected boolean checkData() {
        return !TextUtils.isEmpty(editPhoneNumber.getText());
    }

    @Override
    protected int getMenuResId() {
        return R.menu.register;
    }

    @Override
    protected int getListenerMenuItemId() {
        return R.id.action_next;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_next) {
            hideSoftInput();
            phoneNumber = editPhoneNumber.getText().toString();
            validationHelper.validate();
        }
        return super.onOptionsItemSelected(item);
    }

    private void startVerify(String verifyCode) {
        Intent intent = new Intent(this, TRegisterTwoActivity.class);
        intent.putExtra("phoneNumber", phoneNumber);
        intent.putExtra("verifyCode", verifyCode);
        intent.putExtra("userId", userId);
        intent.putExtra("verifyState", TRegisterTwoActivity.BIND_VERIFY_STATE);
        startActivityForResult(intent, BIND_PHONE_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == BIND_PHONE_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private static class SendCodeCallback extends ActivityPresenter<TBindPhoneActivity, TVerifyCode> {

        public SendCodeCallback(TBindPhoneActivity activity) {
            super(activity, false);
        }

        @Override
        public void onSuccess2(TBindPhoneActivity activity, TDataResult<TVerifyCode> result) {
            activity.startVerify(result.getData().getVerify());
        }

        @Override
        protected void onFinish2(TBindPhoneActivity activity) {
            super.onFinish2(activity);
            activity.progressDialog.dismiss();
        }
    }
}
