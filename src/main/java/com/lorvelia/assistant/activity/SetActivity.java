/*
 * Settings screen. Every row and button goes through a single onClick switch that dials a support
 * number, opens the about or more-apps screens, starts feedback, opens the WeChat account, or
 * starts a delayed cache clear. Cache clearing runs CacheClearTask on a Timer five seconds after
 * the tap, and onDestroy cancels that timer. The back key must be pressed twice within two seconds
 * to exit. The second press finishes the activity and also kills the process.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.SessionUtils;
import com.lorvelia.util.ToastUtil;
import com.umeng.fb.FeedbackAgent;

import java.net.URISyntaxException;
import java.util.Timer;

public class SetActivity extends BaseActivity implements View.OnClickListener {
	Context activityContext;
	private TextView titleView;
	private Button leftButton;
	private Button rightButton;
	private Button cleanCacheButton;
	private Button callButton;
	private LinearLayout shareLayout;
	private LinearLayout aboutLayout;
	private LinearLayout feedbackLayout;
	private LinearLayout weixinLayout;
	private LinearLayout moreAppLayout;
	private static final long ONE_THOUSAND_MILLISECONDS = 1000;
	/**
	 * Starts at 0, so the first back press always counts as more than two seconds after the last
	 * one.
	 */
	private long lastBackPressTime = 0;
	private static final long TWO_THOUSAND_MILLISECONDS = ONE_THOUSAND_MILLISECONDS * 2;
	private int flagTwo = 2;
	private int flagThree = 3;
	/**
	 * Created lazily by scheduleDelayedAction and shared by every tap until onDestroy drops it.
	 */
	private Timer cacheTimer;
	Handler handler = new SetHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.seting);
        activityContext = this;
		initViews();
		bindListeners();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		cleanCacheButton = (Button) findViewById(R.id.cleancach);
		callButton = (Button) findViewById(R.id.callme);
		// Both title-bar buttons are hidden, leaving only the title text.
		rightButton.setVisibility(View.INVISIBLE);
		leftButton.setVisibility(View.INVISIBLE);
		titleView = (TextView) findViewById(R.id.title_tv);
		titleView.setText(R.string.setitle);
		shareLayout = (LinearLayout) findViewById(R.id.shareset);
		aboutLayout = (LinearLayout) findViewById(R.id.aboutus);
		feedbackLayout = (LinearLayout) findViewById(R.id.yijianfankui);
		moreAppLayout = (LinearLayout) findViewById(R.id.moreapp);
        weixinLayout = (LinearLayout) findViewById(R.id.ourweixin);
		new SessionUtils(this);
	}

	/**
	 * The share row is registered like the others but has no case in onClick, so tapping it does
	 * nothing.
	 */
	private void bindListeners() {
		shareLayout.setOnClickListener(this);
		cleanCacheButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		aboutLayout.setOnClickListener(this);
		callButton.setOnClickListener(this);
		moreAppLayout.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		feedbackLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_left:
			this.activityContext=null;
			finish();
			break;
		case R.id.callme:
			NetworkUtil.dial("4000000000", this);
			break;
		case R.id.aboutus:
			ActivityNavigator.navigateTo(this, AboutUsActivity.class, null);
			break;
		case R.id.yijianfankui:
			new FeedbackAgent(this).startFeedbackActivity();
			break;
		case R.id.moreapp:
			Intent intent = new Intent();
			intent.setClass(this, MoreAppActivity.class);
			startActivity(intent);
			break;
		case R.id.ourweixin:
			openOurWeixin(this);
			break;
		case R.id.cleancach:
			// The toast appears at once, but clearing starts only when the timer fires five
			// seconds later.
			new ToastUtil(this, "已开始清除缓存");
			scheduleDelayedAction();
			break;
		}
	}

	/**
	 * Each call schedules one more task on the same timer, so two taps queue two clears, each five
	 * seconds after its own tap.
	 */
	public void scheduleDelayedAction() {
		if (cacheTimer == null) {
			cacheTimer = new Timer();
		}
		cacheTimer.schedule(new CacheClearTask(this), 5 * ONE_THOUSAND_MILLISECONDS);
	}

	@Override
	protected void onDestroy() {
		if (cacheTimer != null) {
			cacheTimer.cancel();
			cacheTimer = null;
		}
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackPressTime > TWO_THOUSAND_MILLISECONDS) {
				new ToastUtil(this, "再按一次退出");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				finish();//只是activity退出，没有结束任务栈,必须手动杀掉
				// Ends the whole process rather than just this activity, so no other activity of
				// the app survives.
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit (0);
			}
		} else {
			ret =  super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/** The company's WeChat account, opened in WeChat; without WeChat, a hint to install it. */
	static void openOurWeixin(Activity activity) {
		// 判断是否安装了微信
		try {
			PackageInfo packageInfo = null;
			// getPackageInfo throws NameNotFoundException when WeChat is not installed. The
			// exception is caught so packageInfo stays null and the install hint is shown.
			try {
				packageInfo = activity.getPackageManager().getPackageInfo("com.tencent.mm",0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (packageInfo == null) {
				Toast toast = Toast.makeText(activity, "请安装微信客户端",2000);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			} else {
				// 跳到微信
				Intent intent2 = Intent
						.parseUri("weixin://qr/QR_CODE_PLACEHOLDER", 
										Intent.URI_INTENT_SCHEME);
				// Needed because a plain Activity may hand this intent to another app's task.
				intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				activity.startActivity(intent2);
			}
		} catch (URISyntaxException e1) {
			// A malformed URI is only logged; the user sees nothing.
			e1.printStackTrace();
		}
	}
}
