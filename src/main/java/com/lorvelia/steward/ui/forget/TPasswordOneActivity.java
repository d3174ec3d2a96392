/*
 * First step of password recovery: the user enters an account name and taps next, which shows a
 * progress dialog and sends the name to UserApi.sendPwdCode. The static callback hands the
 * returned data to netForgetPasswordResponse, which routes by what the account has bound. A mobile
 * number opens the verify-code screen for a result, an email opens the email notice, and neither
 * shows a dialog pointing to the service phone. Every route closes this screen with RESULT_OK; the
 * mobile route does so only once the verify-code screen itself returns RESULT_OK.
 */
package com.lorvelia.steward.ui.forget;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import com.lorvelia.api.UserApi;
import com.lorvelia.api.entity.user.TForgetEntity;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseFormActionBarActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.ui.login.TVerifyCodeActivity;
import com.lorvelia.steward.util.AppUtils;

/**
 * 忘记密码发送验证码
 */

public class TPasswordOneActivity extends BaseFormActionBarActivity {

    /**
     * Request code that onActivityResult matches to recognise the verify-code screen's answer.
     */
    private static final int SEND_VERIFY_CODE = 100;

    private ProgressDialog progressDialog;

    private EditText editUserName;

    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_password_one);
        initData();
        initView();
    }

    @Override
    protected boolean checkData() {
        // The form counts as complete once the user name holds any character.
        return !TextUtils.isEmpty(editUserName.getText());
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
    public void initData() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在找回密码···");
    }

    @Override
    public void initView() {
        editUserName = (EditText) findView(R.id.edit_user_name);
        editUserName.addTextChangedListener(getTextWatcher());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.action_next) {

            hideSoftInput();
            sendForgetPassword();
        }

        return super.onOptionsItemSelected(item);
    }

    private void sendForgetPassword() {
        progressDialog.show();
        // The name is kept in a field because the mobile route passes it on to the verify-code
        // screen after the response arrives.
        userName = editUserName.getText().toString();
        UserApi.sendPwdCode(userName, "0", new ForgetPasswordCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK from the verify-code screen is forwarded; backing out of that screen
        // leaves this one open.
        if (requestCode == SEND_VERIFY_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    private void netForgetPasswordResponse(TForgetEntity result) {

        // Mobile is checked first, so an account with both a mobile number and an email goes to
        // code verification.
        if (!TextUtils.isEmpty(result.getMobile())) {
            startActivityForResult(TVerifyCodeActivity.buildIntent(TPasswordOneActivity.this,
                    result.getMobile(), userName, 1), SEND_VERIFY_CODE);

        } else if (!TextUtils.isEmpty(result.getEmail())) {

            Intent intent = new Intent(TPasswordOneActivity.this, TPasswordEmailActivity.class);
            intent.putExtra("email", result.getEmail());
            startActivity(intent);
            // This screen closes right after opening the notice, so pressing back from the notice
            // skips it.
            setResult(RESULT_OK);
            finish();

        } else {
            showHintDialog();
        }
    }

    private void showHintDialog() {

        String title = "提示";
        // The service phone number comes from a string resource. Confirming the dialog closes the
        // screen with RESULT_OK.
        String content = "您没有绑定手机或邮箱，是否拨打客服电话"
                + getString(R.string.call_to8to) + "找回您的密码";

        AppUtils.showTitledOkDialog(this, title, content,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }

    /**
     * Static, so it holds no implicit reference to the activity; the activity is handed to each
     * callback instead.
     */
    private static class ForgetPasswordCallback extends ActivityPresenter<TPasswordOneActivity, TForgetEntity> {

        public ForgetPasswordCallback(TPasswordOneActivity activity) {
            super(activity);
        }

        @Override
        public void onSuccess2(TPasswordOneActivity activity, TDataResult<TForgetEntity> result) {
            activity.netForgetPasswordResponse(result.getData());
        }

        @Override
        protected void onFinish2(TPasswordOneActivity activity) {
            super.onFinish2(activity);
            // Dismisses only when the dialog is showing, so the call does nothing if it is already
            // gone.
            if (activity.progressDialog.isShowing()) {
                activity.progressDialog.dismiss();
            }
        }
    }
}
