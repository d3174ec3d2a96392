/*
 * Welcome screen shown after a third-party sign-in. It greets the user by nickname and offers two
 * paths: log in directly with the third-party identity, or bind that identity to an existing
 * account through TBindAccountActivity. initParam fills loginType, openId, nickName and unionid
 * from the keys that buildBundle writes. initData reads loginType, so initParam must have run
 * before it. The login strategy is built once in initData and used by the direct-login button. A
 * successful bind sends RESULT_OK back to this screen's caller.
 */
package com.lorvelia.steward.ui.guide;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.ui.login.LoginHelper;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.login.VerifyCodeHandler;

public class TAffirmBindActivity extends TBaseActivity implements View.OnClickListener {

    private TextView txtNickName;
    private Button btnLogin;
    private Button btnBindAccount;
    private ProgressDialog progressDialog;
    private VerifyCodeHandler loginMode;
    private int loginType;
    private String openId;
    private String nickName;
    private String unionid;
    private final static int BIND_ACCOUNT_CODE = 100;

    /**
     * The key strings written here must match the ones initParam reads back; any mismatch leaves
     * that field at its default of 0 or null.
     */
    public static Bundle buildBundle(int loginType, String openId, String unionid, String nickName) {
        Bundle bundle = new Bundle();
        bundle.putInt("loginType", loginType);
        bundle.putString("openId", openId);
        bundle.putString("nickName", nickName);
        bundle.putString("unionid", unionid);
        return bundle;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_affirm_bind);
        // initData runs before initView attaches the click listeners, so loginMode already exists
        // by the time a button can be pressed.
        initData();
        initView();
    }

    @Override
    protected void initParam(Bundle bundle) {
        loginType = bundle.getInt("loginType");
        openId = bundle.getString("openId");
        nickName = bundle.getString("nickName");
        unionid = bundle.getString("unionid");
    }

    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在登陆账号···");
        // The strategy is picked from loginType, and LoginCallback is given both the progress
        // dialog and this activity.
        loginMode = new LoginHelper(this).createLoginStrategy(loginType,
                new TLoginActivity.LoginCallback(progressDialog, this));
    }

    @Override
    public void initView() {
        txtNickName = (TextView) findView(R.id.txt_nick_name);
        btnLogin = (Button) findView(R.id.btn_login);
        btnBindAccount = (Button) findView(R.id.btn_bind_account);
        btnLogin.setOnClickListener(this);
        btnBindAccount.setOnClickListener(this);
        txtNickName.setText(jointNickName(nickName));
    }

    /**
     * Builds the greeting as the fixed prefix, then the nickname, then the fixed suffix, with only
     * the nickname colored by the opaque ARGB value 0xFFFF8A00.
     */
    private Spannable jointNickName(String content) {
        SpannableString colorSpan = new SpannableString(content);
        // The span covers positions 0 to length with EXCLUSIVE_EXCLUSIVE, so text appended on
        // either side of the nickname keeps the default color.
        colorSpan.setSpan(new ForegroundColorSpan(0xFFFF8A00),0,colorSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableStringBuilder mBuilder = new SpannableStringBuilder();
        mBuilder.append("亲爱的");
        mBuilder.append(colorSpan);
        mBuilder.append("，欢迎来到示例家居");
        return mBuilder;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_login:
                iEvent.onEvent("3001225_9_3_1");
                onStatisticserEventValue("direct_login");
                // Direct login passes the third-party identity straight to the strategy; the
                // progress dialog and the outcome are left to LoginCallback.
                loginMode.requestCode(openId, nickName, unionid);
                break;
            case R.id.btn_bind_account:
                onStatisticserEventValue("bind_to8to_login");
                Intent intent = new Intent(this,TBindAccountActivity.class);
                intent.putExtras(TBindAccountActivity.buildBundle(loginType,openId, unionid));
                // Started for a result so that onActivityResult can match the reply by
                // BIND_ACCOUNT_CODE.
                startActivityForResult(intent,BIND_ACCOUNT_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind closes this screen and passes RESULT_OK upward; a cancelled bind
        // leaves the user here to pick again.
        if (requestCode == BIND_ACCOUNT_CODE && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
