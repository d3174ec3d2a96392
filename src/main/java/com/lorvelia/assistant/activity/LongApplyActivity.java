/*
 * Collects a remote-site application with four text fields, checks them in a fixed order and, when
 * all pass, logs an analytics event and runs ApplyTask on a new thread with the application's
 * current user id. The task gets the handler built with this activity and reports its outcome back
 * through it. The title's back button finishes the screen, and the call text dials a fixed number
 * through NetworkUtil.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.task.ApplyTask;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

public class LongApplyActivity extends BaseActivity implements View.OnClickListener {
    private TextView titleView, callView;
    private Button leftButton, rightButton, submitButton;
    private EditText cfInput, phoneInput, addressInput, companyInput;
    private String name, phone, address, company;

    /**
     * ApplyTask runs off the UI thread and gets this handler, so its outcome comes back through
     * LongApplyHandler, which is built with this activity.
     */
    Handler handler = new LongApplyHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.longapplyactivity);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.title_tv);
        leftButton = (Button) findViewById(R.id.btn_left);
        rightButton = (Button) findViewById(R.id.btn_right);
        titleView.setText("申请远程工地");
        leftButton.setText("返回");
        leftButton.setOnClickListener(this);

        // The right title button has no use on this screen, and GONE also removes the space it
        // would take.
        rightButton.setVisibility(View.GONE);

        submitButton = (Button) findViewById(R.id.btn_sq);
        cfInput = (EditText) findViewById(R.id.item_et_cf);
        phoneInput = (EditText) findViewById(R.id.item_et_dh);
        addressInput = (EditText) findViewById(R.id.item_et_sgdz);
        companyInput = (EditText) findViewById(R.id.item_et_sgdw);
        callView = (TextView) findViewById(R.id.tv_call);
        callView.setOnClickListener(this);

        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sq:
                submit();
                break;
            case R.id.btn_left:
                finish();
                break;
            case R.id.tv_call:
                NetworkUtil.call("4001234567", LongApplyActivity.this);
                break;
        }

    }

    /**
     * The text is copied into the fields first because validateInput reads those fields, not the
     * views.
     */
    private void submit() {
        name = cfInput.getText().toString();
        phone = phoneInput.getText().toString();
        address = addressInput.getText().toString();
        company = companyInput.getText().toString();
        String errMsg = validateInput();

        // An empty message means every check passed. Otherwise the message is shown as a toast and
        // nothing is sent.
        if (errMsg.length() > 0)
            new ToastUtil(this, errMsg);
        else {
            MobclickAgent.onEvent(this, "shenqinggongdi");
            // Each tap that passes validation starts its own thread and task.
            new Thread(new ApplyTask(handler, name, phone, address, company,
                    To8toApplication.getInstance().getUserId())).start();
        }
    }

    /**
     * 校验输入，返回错误提示；全部有效时返回空字符串
     */
    private String validateInput() {
        // Only the first failing check's message is returned. For example, an empty name with an
        // empty phone gives only the name prompt. The phone must be non-empty before
        // NetworkUtil.isValidPhone checks its format.
        String message = "";
        if (name.length() == 0)
            message = "请填您的姓名";
        else if (phone.length() == 0)
            message = "请输入您的电话";
        else if(!NetworkUtil.isValidPhone(phone))
            message = "请输入正确的电话";
        else if (address.length() == 0)
            message = "请输入您的施工地址";
        else if (company.length() == 0) {
            message = "请输入您施工单位";
        }
        return message;
    }

}
