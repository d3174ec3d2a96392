/*
 * Toolbox screen with three entries: a web page opened with a fixed URL suffix, a bill feature
 * that needs a login, and a hotline call dialog. The bill entry goes through the login screen for
 * a result when no user id is present, and opens only if the login returns RESULT_OK. Clicks on
 * the bill and hotline entries are also sent to the analytics service.
 */
package com.lorvelia.steward.ui.own;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.ui.bill.ZxlcIndexActivity;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

/**
 * 工具箱
 */
public class TToolbox extends TBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_toolbox);
        initView();
        initData();
    }

    @Override
    public void initData() {

    }

    @Override
    public void initView() {
        findView(R.id.toolbox_zxb).setOnClickListener(this);
        findView(R.id.toolbox_zxlc).setOnClickListener(this);
        findView(R.id.toolbox_zxzx).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbox_zxb:
                TCommWebActivity.start(context, PageUrls.companyZxbUrl+"30032_4_2_2#from=app&type=inner",getString(R.string.service_zxb));
                break;
            case R.id.toolbox_zxlc:
                // An empty or null uid means the user is not logged in, so login runs first and
                // onActivityResult continues the flow.
                if (TextUtils.isEmpty(getUid())) {
                    startActivityForResult(new Intent(this, TLoginActivity.class), LOGIN_BILL);
                } else {
                    ZxlcIndexActivity.startActivity(this);
                }
                // Logged whether or not a login was required.
                MobclickAgent.onEvent(this, "toolbox_zxlc");
                break;
            case R.id.toolbox_zxzx:
                AppUtils.showCallHotlineDialog(this,getString(R.string.call_to8to));
                MobclickAgent.onEvent(this, "toolbox_zxzx");
                break;
        }
    }

    /**
     * Request code that links the login result back to the bill entry.
     */
    public static final int LOGIN_BILL = 123;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed login leaves the user on the toolbox.
        if (requestCode == LOGIN_BILL && resultCode == RESULT_OK) {
            ZxlcIndexActivity.startActivity(this);
        }
    }
}
