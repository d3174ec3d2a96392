package com.lorvelia.assistant.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class AboutUsActivity extends BaseActivity {

	private TextView titleView;
	private TextView copyrightView;
	private TextView weiboView;
	private TextView phoneView;
	private TextView wapView;
	private TextView termsView;
	private TextView versionView;
	private ImageView weixinView;
	private ImageView sinaView;
	private Button leftButton;
	private Button rightButton;
	private ProgressDialog progressDialog;

	private Handler handler = new AboutUsHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aboutus);
		// initViews must run before bindListeners, because the listeners are attached to the views
		// it looks up; in the other order the view fields would still be null.
		initViews();
		bindListeners();
	}

	private void initViews() {

		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		// The right header button has no role on this screen, so it is hidden.
		rightButton.setVisibility(View.GONE);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.aboutus);
		weiboView = (TextView) findViewById(R.id.weibo);
		phoneView = (TextView) findViewById(R.id.phone);
		weixinView = (ImageView) findViewById(R.id.weixin);
		sinaView = (ImageView) findViewById(R.id.sina);
		termsView = (TextView) findViewById(R.id.tiaokuan);
		wapView = (TextView) findViewById(R.id.wap);
		versionView = (TextView) findViewById(R.id.txt_version);
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("正在申请关注...");
		copyrightView = (TextView) findViewById(R.id.banquan);
		copyrightView.setText("© 2012  decorhome.example 安居坊 版权所有");
		versionView.setText("安居坊装修管家：" + getVersionName());
	}
	
	
    /**
     * 返回当前程序版本名
     */
    public String getVersionName() {
        // Starts empty, so if the package lookup fails the method returns "" and the label shows
        // only its prefix.
        String versionName = "";
        try {
            PackageManager pm = getPackageManager();
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }

	private void bindListeners() {
		phoneView.setOnClickListener(new PhoneClickListener(this));
		weixinView.setOnClickListener(new WeixinClickListener(this));
		leftButton.setOnClickListener(new BackClickListener(this));
		weiboView.setOnClickListener(new WeiboClickListener(this));
		termsView.setOnClickListener(new TermsClickListener(this));
		wapView.setOnClickListener(new WapClickListener(this));
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 2 is handled and any other code is ignored; data is read without a null
		// check, so a result with code 2 must carry an intent.
		if (resultCode == 2) {
			// A missing "ok" extra defaults to false and is reported as a failure.
			if (data.getBooleanExtra("ok", false)) {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = "您已经成功关注";
				handler.sendMessage(msg);
			} else {
				Message msg = handler.obtainMessage();
				msg.what = 1;
				msg.obj = "关注失败";
				handler.sendMessage(msg);
			}
		}
	}
}
