/*
 * Logs in to view a remote site with a site number and password, running LoginTask on a new thread
 * and taking its outcome through the handler built with this activity. Shared login state lives in
 * To8toApplication: loginToken decides whether the login button shows and where the apply button
 * goes, and the user id decides what happens after To8toLoginActivity returns. Applying without a
 * token opens login first, and a successful return then continues to LongApplyActivity. The
 * title's login button opens MyGongdiActivity after a successful login.
 */
package com.lorvelia.assistant.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.task.LoginTask;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

public class LongLoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These two request codes tell onActivityResult which of the two entry points opened
     * To8toLoginActivity.
     */
    private final int loginRequest = 123, registerRequest = 124;
    private TextView titleView, callView;
    private Button leftButton, rightButton, enterButton, applyButton;
    private EditText nameInput, passwordInput;
    String name;
    private String password;
    /**
     * This flag comes from the "save" extra and defaults to true when the extra is absent.
     */
    boolean saveLogin;
    @SuppressLint("HandlerLeak")
    Handler handler = new LongLoginHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longloginactivity);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        callView = (TextView) findViewById(R.id.tv_call);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);

        titleView.setText("远程看工地");
        leftButton.setText("返回");
        leftButton.setOnClickListener(this);

        // A token longer than two characters counts as logged in. The button is then made
        // INVISIBLE, which keeps its space in the title bar, but its listener is still attached
        // below.
        if (To8toApplication.loginToken.length() > 2) {
            rightButton.setVisibility(View.INVISIBLE);
        } else {
            rightButton.setText("登录");
        }
        rightButton.setOnClickListener(this);

        callView.setOnClickListener(this);

        enterButton = (Button) findViewById(R.id.btn_jinru);
        applyButton = (Button) findViewById(R.id.btn_shenqing);
        nameInput = (EditText) findViewById(R.id.item_et_name);
        passwordInput = (EditText) findViewById(R.id.item_et_mima);
        applyButton.setOnClickListener(this);
        enterButton.setOnClickListener(this);
        saveLogin = getIntent().getBooleanExtra("save", true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_call:
                NetworkUtil.call("4001234567", LongLoginActivity.this);
                break;
            case R.id.btn_shenqing:
                // A null or empty token sends the user to login with loginRequest, so the apply
                // screen opens only after onActivityResult confirms a user id.
                if (To8toApplication.loginToken == null || "".equals(To8toApplication.loginToken)) {
                    ActivityNavigator.open(this, To8toLoginActivity.class, null, loginRequest);
                } else {
                    ActivityNavigator.open(this, LongApplyActivity.class, null);
                }
                break;
            case R.id.btn_jinru:
                submit();

                break;
            case R.id.btn_right:
                Intent intent = new Intent();
                intent.setClass(LongLoginActivity.this, To8toLoginActivity.class);
                startActivityForResult(intent, registerRequest);
                break;
        }

    }

    private void submit() {
        name = nameInput.getText().toString();
        password = passwordInput.getText().toString();
        // The inputs are stored in fields first because validateInput reads the fields. An empty
        // result means the login request is sent on a new thread.
        String errMsg = validateInput();
        if (errMsg.length() > 0)
            new ToastUtil(this, errMsg);
        else
            new Thread(new LoginTask(handler, name, password)).start();

    }

    /**
     * 校验输入，返回错误提示；全部有效时返回空字符串
     */
    private String validateInput() {
        // The site number is checked before the password, and only the first missing value is
        // reported.
        String message = "";
        if (name.length() == 0)
            message = "请输入工地号";
        else if (password.length() == 0)
            message = "请输入工地密码";
        return message;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 2 from the login opened by the title button, together with a non-empty user
        // id, replaces this screen with MyGongdiActivity.
        if (resultCode == 2 && requestCode == registerRequest && !To8toApplication.getInstance().getUserId().equals("")) {
            Intent intent = new Intent();
            intent.setClass(LongLoginActivity.this, MyGongdiActivity.class);
            startActivity(intent);
            finish();
        }
        // This is a separate check from the one above. The request codes differ, so at most one of
        // the two blocks runs for a given result.
        if (resultCode == 2 && requestCode == loginRequest) {
            if (!To8toApplication.getInstance().getUserId().equals("")) {
                ActivityNavigator.open(this, LongApplyActivity.class, null);
            } else {
                Toast.makeText(this, "登录失败", Toast.LENGTH_LONG).show();
            }
        }

    }


}
