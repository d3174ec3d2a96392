/*
 * Guide screen shown before sign-in, with a paged ViewPager and page mark plus buttons for login,
 * registration and WeChat login. Login and registration open their own screens for a result, while
 * WeChat login runs through a login object built by ThirdPartyLoginFactory whose callbacks hide a
 * progress dialog or open a bind-confirmation screen. A WeChat listener on a shared broadcast
 * singleton shows that dialog; it is registered in initData and removed in onDestroy. Any of the
 * three screens returning RESULT_OK with a stored user moves on to TDecoratedActivity or
 * TMainActivity and closes the guide.
 */
package com.lorvelia.steward.ui.guide;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.sns.Constants;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.PageMark;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.login.TRegisterOneActivity;
import com.lorvelia.steward.ui.login.WeiXinLogin;
import com.lorvelia.steward.ui.login.WeiXinLogin.WeiXinLoginBroadCast;

/**
 * 首页引导界面
 */
public class TGuideActivity extends BaseGuideActivity implements View.OnClickListener {

    private static final String TAG = "GuideActivity";

    private ViewPager viewPager;
    private PageMark pageMark;
    private TextView txtLogin, txtRegister;
    private RelativeLayout relativeWeiXinLogin;

    private static final int REGISTER_CODE = 100; // 请求注册码
    private static final int LOGIN_CODE = 101; // 请求登录码
    private static final int AFFIRM_BIND_CODE = 102; // 请求第三方登录绑定界面

    private com.lorvelia.steward.ui.login.ThirdPartyLogin loginMode; // 第三方登录模型
    private com.lorvelia.steward.ui.login.ThirdPartyLoginFactory loginOperate; // 第三方登录输入口

    ProgressDialog progressDialog;

    public static void start(Context context) {
        context.startActivity(new Intent(context, TGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_guide);

        actionBar.hide();

        // initData must run before initView, because the click handlers wired in initView rely on
        // the progress dialog and login factory created there.
        initData();
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent is forwarded only when the current login mode is a WeiXinLogin. With no login
        // started, loginMode is null and the intent is ignored.
        if (null != loginMode && loginMode instanceof WeiXinLogin) {
            WeiXinLogin weiXinLogin = (WeiXinLogin) loginMode;
            weiXinLogin.handleIntent(intent);
        }
    }

    /***
     * 检测是否有微信客户端，如果不存在就不展示微信登录图标
     */
    private boolean checkInstallWeiXin() {
        // Builds a WeChat API handle for the configured app id and asks it whether the WeChat
        // client is on the device.
        return com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, Constants.wechatAppId, true).isWXAppInstalled();
    }

    @Override
    public void initView() {
        viewPager = (ViewPager) findView(R.id.guide_viewpager);
        pageMark = (PageMark) findView(R.id.page_mark);
        txtLogin = (TextView) findView(R.id.txt_login);
        txtRegister = (TextView) findView(R.id.txt_register);
        relativeWeiXinLogin = (RelativeLayout) findView(R.id.relative_weixin_login);

        viewPager.setFadingEdgeLength(0);
        viewPager.setHorizontalFadingEdgeEnabled(true);
        viewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        viewPager.setCurrentItem(4000);
        pageMark.setViewPager(viewPager);

        txtLogin.setOnClickListener(this);
        txtRegister.setOnClickListener(this);
        relativeWeiXinLogin.setOnClickListener(this);
        // INVISIBLE keeps the button's layout space, and removing the listener stops taps on the
        // hidden area from starting a login.
        if (!checkInstallWeiXin()) {
            relativeWeiXinLogin.setVisibility(View.INVISIBLE);
            relativeWeiXinLogin.setOnClickListener(null);
        }

    }


    @Override
    public void initData() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在加载微信数据···");

        loginOperate = new com.lorvelia.steward.ui.login.ThirdPartyLoginFactory(this);
        // weixin login callback
        WeiXinLoginBroadCast.getInstance().register(weiXinCallBack); // 注册callback


    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.txt_login) {
            iEvent.onEvent("3001225_9_1_3");
            startActivityForResult(new Intent(this, TLoginActivity.class), LOGIN_CODE);
        } else if (viewId == R.id.txt_register) {
            iEvent.onEvent("3001225_9_1_4");
            startActivityForResult(new Intent(this, TRegisterOneActivity.class), REGISTER_CODE);
        } else if (viewId == R.id.relative_weixin_login) {
            iEvent.onEvent("3001225_9_1_1");
            onStatisticserEventValue("weixin_login");
            weixinLogin();
        }
    }


    private void weixinLogin() {
        // Each tap replaces loginMode, which onNewIntent then uses to hand returning intents to
        // the WeChat login.
        loginMode = loginOperate.create(1, loginCallBack);
        loginMode.login(null);
    }

    /**
     * weixin login callback
     */
    private WeiXinLogin.OnLoginListener weiXinCallBack = new WeiXinLogin.OnLoginListener() {
        @Override
        public void onLogin() {
            progressDialog.show();
        }
    };

    com.lorvelia.steward.ui.login.ThirdPartyLoginFactory.FirstLoginCallback firstLoginCallBack = new com.lorvelia.steward.ui.login.ThirdPartyLoginFactory.FirstLoginCallback() {
        @Override
        public void success() {
            // nothing
        }

        @Override
        public void fail() {
            // nothing
        }

        @Override
        public void otherLogin() {
            // Only this path hides the dialog; success and fail leave it as it is.
            hideProgressDialog();
        }
    };

    /** 跳转至确认绑定界面 */
    final void startAffirmBindActivity(String openid, String accessToken, String nickName, int bindType) {
        // The bundle builder takes its arguments in a different order from this method's
        // parameters.
        Bundle bundle = TAffirmBindActivity.buildBundle(bindType, openid, nickName, accessToken);
        Intent i = new Intent(this, TAffirmBindActivity.class);
        i.putExtras(bundle);
        // The result comes back to onActivityResult under AFFIRM_BIND_CODE, where RESULT_OK leads
        // on to the next screen.
        startActivityForResult(i, AFFIRM_BIND_CODE);
    }


    com.lorvelia.steward.ui.login.ThirdPartyLoginFactory.LoginResultCallback loginCallBack = new com.lorvelia.steward.ui.login.ThirdPartyLoginFactory.LoginResultCallback() {
        @Override
        public void success() {
            hideProgressDialog();
        }

        @Override
        public void fail() {
            hideProgressDialog();
        }

        @Override
        public void notPerfect(String accessToken, String refreshToken, TUser.Conn conn, int bindType) {
            hideProgressDialog();
            // The nickname comes from conn, so conn must be non-null here.
            startAffirmBindActivity(accessToken, refreshToken, conn.getNickname(), bindType);
        }
    };

    /** 隐藏等待框 */
    final void hideProgressDialog() {
        // Dismissing only when showing makes this safe to call from any callback, even one that
        // arrives before the dialog was shown.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed result, or any other request code, leaves the guide screen open.
        if ((requestCode == LOGIN_CODE || requestCode == AFFIRM_BIND_CODE || requestCode == REGISTER_CODE) && resultCode == RESULT_OK) {
            TUser tUser = AppServices.getInstance().getSessionStore(getApplication()).getUser();
            // With no user in the session store, nothing happens and the guide stays.
            if (tUser != null) {
                // 没有选择过style的首次启动
                if (tUser.getHomeType() == null || tUser.getStyles() == null || tUser.getStyles().size() == 0 || tUser.getProgressId() <= 0) {
                    onStatisticserEventValue("splash_start");
                    // the stage screen keeps the choice, then opens the main screen
                    startActivity(new Intent(this, TDecoratedActivity.class));
                    // Finishing removes the guide from the back stack, so Back from the next
                    // screen does not return here.
                    finish();
                } else {
                    startActivity(new Intent(this, TMainActivity.class));
                    finish();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        WeiXinLoginBroadCast.getInstance().unregister(weiXinCallBack); // 去掉callback
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, including returns from the login and register screens.
        iEvent.recordContextEvent(this, "1_20250_2_10001");
    }
}
