/*
 * Shows either the signed-in user's avatar and nickname or a logged-out panel, and sends taps to
 * login, the profile screen, favorites, settings and download links. onCreate runs initData and
 * then initView. initView binds the views and listeners and then calls setUserInfo, which is the
 * only place that reads the session user and switches between the two panels. Child screens are
 * started for a result with the request codes below. onActivityResult refreshes the header when
 * one of them returns RESULT_OK, and onResume also refreshes it, but only while the is_bill_login
 * preference is true.
 */
package com.lorvelia.steward.ui.usercenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.user.TUser;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.TSettingActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.ui.bill.ZxlcIndexActivity;
import com.lorvelia.steward.ui.login.TLoginActivity;
import com.lorvelia.steward.ui.own.TCollectActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PreferenceHelper;

import java.util.Calendar;

public class TUserCenterActivity extends TBaseActivity implements View.OnClickListener {

    /**
     * Request codes are passed to startActivityForResult and matched again in onActivityResult, so
     * each must stay distinct within this activity or a result would reach the wrong branch.
     */
    private static final int LOGIN_CODE = 101;
    private static final int SETTING_CODE = 102;
    private static final int OWN_INFO_CODE = 108;
    

    /**
     * Holds the session user as last read by setUserInfo; null means the logged-out panel is
     * showing.
     */
    private TUser user;

    private ImageView imgHeadPhoto;
    private TextView txtNickName;
    private TextView txtLogin;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, TUserCenterActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_center);
        initData();
        initView();
    }

    @Override
    public void initData() {
        
    }

    @Override
    public void initView() {
        // Calendar.MONTH is zero-based, so month 3 is the fourth month. The check compares year
        // first, then month, then day against a fixed cutoff, and shows the recommend block only
        // on or after it.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        if (year > 2015 || (year == 2015 && (month > 3 || (month == 3 && day >= 10)))){
            findView(R.id.recommend_view).setVisibility(View.VISIBLE);
        } else {
            findView(R.id.recommend_view).setVisibility(View.GONE);
        }

        // The logged-in panel is itself clickable and opens the profile screen through onClick.
        findView(R.id.view_login).setOnClickListener(this);

        findView(R.id.linear_bill).setOnClickListener(this);     //装修流程
        findView(R.id.linear_collect).setOnClickListener(this);  //我的收藏 
        findView(R.id.relative_free_check_house).setOnClickListener(this);  //免费量房
        findView(R.id.relative_free_design).setOnClickListener(this);   //免费设计
        findView(R.id.relative_zxb).setOnClickListener(this);   //装修宝
        findView(R.id.recommend_to8to).setOnClickListener(this);   //推荐下载
        findView(R.id.recommend_zxgj).setOnClickListener(this);   //推荐下载装修管家

        txtLogin = (TextView) findView(R.id.txt_login);
        txtLogin.setOnClickListener(this);
        imgHeadPhoto = (ImageView) findView(R.id.img_head_icon);
        txtNickName = (TextView) findView(R.id.txt_nick_name);
        
        // This must come after the three view fields above are assigned, because setUserInfo
        // writes to them.
        setUserInfo();

    }

    /**
     * Re-reads the user from the session store on every call rather than trusting the field, so it
     * reflects any login or logout. When logged out it also clears the nickname and restores the
     * default head image, so the previous user's data does not stay on screen.
     */
    private void setUserInfo() {
        user = AppServices.getInstance().getSessionStore(this).getUser();
        if(user != null){
            findView(R.id.view_unlogin).setVisibility(View.GONE);
            findView(R.id.view_login).setVisibility(View.VISIBLE);
            imageLoader.loadImage(imgHeadPhoto,user.getAvatar(),360);
            txtNickName.setText(user.getNick());
        }else{
            findView(R.id.view_login).setVisibility(View.GONE);
            findView(R.id.view_unlogin).setVisibility(View.VISIBLE);
            txtNickName.setText("");
            imgHeadPhoto.setImageResource(R.drawable.icon_head_photo_default);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        
        // Refreshes only while this preference flag is true; otherwise the header changes only
        // through onActivityResult.
        boolean isBillLogin = PreferenceHelper.getBoolean3("is_bill_login", false);
        if(isBillLogin){
            setUserInfo();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_user_center, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();


        boolean flag = true;
        // Only the settings item is handled here; any other id goes to the superclass, and its
        // return value is passed back.
        switch (id){
            case R.id.action_settings:
                Intent intent = new Intent(this,TSettingActivity.class);
                // Started for a result so that a RESULT_OK return from settings re-runs
                // setUserInfo.
                startActivityForResult(intent,SETTING_CODE);
                break;
            default:
                flag = super.onOptionsItemSelected(item);
        }

        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_login:
                Intent intent = new Intent(TUserCenterActivity.this, TLoginActivity.class);
                startActivityForResult(intent, LOGIN_CODE);
                break;
            case R.id.linear_collect:
                TCollectActivity.startActivity(this);
                break;
            case R.id.view_login:
                // Opens the profile only when getUid returns a non-empty id; with an empty id the
                // tap does nothing.
                if (!TextUtils.isEmpty(getUid())) {
                    Intent intent2 = new Intent(this, TUserInfoActivity.class);
                    startActivityForResult(intent2, OWN_INFO_CODE);
                }
                break;
            case R.id.linear_bill:
                ZxlcIndexActivity.startActivity(this);
                break;
            case R.id.recommend_to8to:
                AppUtils.openBrowser(this,getString(R.string.download_url_to8to));
                break;
            case R.id.recommend_zxgj:
                AppUtils.openBrowser(this,getString(R.string.download_url_zxgj));
                break;
        }
    }
    

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK, for any request code, leaves the header unchanged.
        if (requestCode == LOGIN_CODE && resultCode == RESULT_OK) {
            setUserInfo();
        } else if (requestCode == OWN_INFO_CODE && resultCode == RESULT_OK) {
            // Case 1 equals TUserInfoActivity.FINISH_CHANGED, and a missing extra yields -100,
            // which matches no case. This branch updates only the avatar and nickname without
            // switching panels, and it updates nothing if the session has no user.
            switch (data.getIntExtra("finishState", -100)){
                case 1:
                    TUser user = AppServices.getInstance().getSessionStore(this).getUser();
                    if(user != null){
                        imageLoader.loadImage(imgHeadPhoto,user.getAvatar(),360);
                        txtNickName.setText(user.getNick());
                    }
                    break;
            }
        } else if (requestCode == SETTING_CODE && resultCode == RESULT_OK) {
            setUserInfo();
        }
    }
}
