/*
 * Form where the user types an existing account name and password to bind the third-party identity
 * (openId and unionid) received from TAffirmBindActivity. A single TextWatcher on both fields
 * enables the bind button only while both are non-empty. On click, the password is lowercased and
 * hashed with AppUtils.md5, then sent with the account name and identity through the login
 * strategy chosen by loginType. LoginCallback drives the progress dialog and handles the result.
 */
package com.lorvelia.steward.ui.guide;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.ui.login.LoginHelper;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.login.VerifyCodeHandler;
import com.lorvelia.steward.util.AppUtils;

public class TBindAccountActivity extends TBaseActivity {

    private EditText editAccount;
    private EditText editPassword;
    private Button btnBind;
    private ProgressDialog progressDialog;
    private VerifyCodeHandler loginMode;
    private int loginType;
    private String openId;
    private String unionid;

    private View.OnClickListener bindAccount = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            iEvent.onEvent("3001225_9_3_2");
            //登录
            loginMode.requestCodeWithName(editAccount.getText().toString(), AppUtils.md5(editPassword.getText().toString().toLowerCase()), openId,unionid);
        }
    };

    /**
     * One watcher instance serves both fields and re-checks the button state after every edit to
     * either of them.
     */
    private TextWatcher editTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            btnBind.setEnabled(checkData());
        }
    };

    /**
     * Same keys that initParam reads; unlike the affirm screen's bundle, this one carries no
     * nickName.
     */
    public static Bundle buildBundle(int loginType, String openId, String unionid) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        bundle.putString("openId", openId);
        bundle.putString("unionid", unionid);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_account);
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle bundle) {
        loginType = bundle.getInt("loginType");
        openId = bundle.getString("openId");
        unionid = bundle.getString("unionid");
    }

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在绑定账号···");
        // loginType must already be set by initParam here, because it decides which strategy
        // handles the bind.
        loginMode = new LoginHelper(this).createLoginStrategy(loginType, new TLoginActivity.LoginCallback(progressDialog,this));
    }

    @Override
    public void initView() {
        editAccount = (EditText) findView(R.id.edit_account);
        editPassword = (EditText) findView(R.id.edit_password);
        btnBind = (Button) findView(R.id.btn_bind);
        editAccount.addTextChangedListener(editTextWatcher);
        editPassword.addTextChangedListener(editTextWatcher);
        btnBind.setOnClickListener(bindAccount);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Records a page start every time the screen resumes, not only the first time it is shown.
        iEvent.onPageStart(this, "1_20250_2_10003");
    }

    /**
     * Returns true only when both fields hold text; TextUtils.isEmpty counts null and zero length
     * as empty. For example, account "a" with password "" gives false.
     */
    private boolean checkData() {
        boolean result = false;
        if (!TextUtils.isEmpty(editAccount.getText()) && !TextUtils.isEmpty(editPassword.getText())) {

            result = true;
        }
        return result;
    }
}
