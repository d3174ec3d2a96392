/*
 * Hosts the app's five-tab main screen and the start-up work around it. onCreate either sends the
 * user to LogoActivity or runs initViews, which registers push, starts a background thread and an
 * update check, starts location, finds the bottom bar views, checks the network and builds the
 * tabs through initTabs. The bottom bar's icons, labels and the TabHost are static so that the
 * static selectTab and resetTabStyles can restyle them from other classes, and initViews must have
 * set them before either is called. The static pendingAction is read and then reset to 0 by
 * initTabs and again by onResume.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.service.PushRegistrar;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.BackgroundThread;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.lorvelia.util.UpdateChecker;

/**
 * 程序主Tab界面
 */
public class MainTabActivity2 extends TabActivity implements OnClickListener {

	// 页面标签
	public static final String HOME_TAG = "home";
	public static final String MAP_TAG = "map";
	public static final String EXPERT_TAG = "expert";
	public static final String COLLECT_TAG = "collect";
	public static final String RABBIT_TAG = "rabbit";
	/**
	 * Static so the static selectTab and resetTabStyles can reach them; they point at the views of
	 * the instance whose initViews ran last.
	 */
	private static ImageView homeIcon, mapIcon, expertIcon, collectIcon,
			rabbitIcon;
	private static TextView homeLabel, mapLabel, expertLabel, collectLabel,
			rabbitLabel;
	private RelativeLayout homeLayout, mapLayout, expertLayout, collectLayout,
			rabbitLayout;
	private LayoutInflater layoutInflater;
	/**
	 * Time in ms of the last back press that showed the exit toast; 0 until the first press.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Set to true by MyLocationListener once a non-empty city has been stored.
	 */
	public static boolean cityResolved = false;
	Handler handler = new TabHandler(this);
	/**
	 * Request read by initTabs and onResume: 1, 2, 3 and 11 open other screens, and 5 and 6 only
	 * clear the notification; both methods reset it to 0 after reading it.
	 */
	public static int pendingAction = 0;
	/**
	 * Filled by initTabs; selectTab dereferences it, so calling selectTab before initTabs fails
	 * with a NullPointerException.
	 */
	private static TabHost tabHost = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because Android rejects window features requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.mainactivity2);
		Intent intent = getIntent();
		// Without the "tag" extra set to true, the logo screen opens and this activity is
		// finished. onCreate then returns, so the views, push registration and tabs below are not
		// set up on that path.
		boolean flag = intent.getBooleanExtra("tag", false);
		if (flag == false) {
			Intent intent2 = new Intent();
			intent2.setClass(MainTabActivity2.this, LogoActivity.class);
			startActivity(intent2);
			finish();
			return;
		}
		// 初始化用户界面
		initViews();
		// 给需要监听的控件绑定事件
		bindClickListeners();
	}

	/**
	 * 初始化用户界面
	 */
	private void initViews() {

		/** 注册Push服务 */
		PushRegistrar pushRegistrar = new PushRegistrar(MainTabActivity2.this);
		pushRegistrar.register();
		layoutInflater = LayoutInflater.from(this);
		// 开启后台线程
		new BackgroundThread().start();
		// Sets the process-wide http.agent system property, which HttpURLConnection uses as its
		// default User-Agent header.
		System.setProperty("http.agent", "Example_Android_guanjia_v1.4");
		new UpdateChecker().check(this);
		// 清除可能存在的通知
		NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// Cancels this app's notification with id 19891028, the same id that initTabs and onResume
		// cancel.
		notificationMgr.cancel(19891028);
		// 定位客户端
		this.locationClient = new LocationClient(getApplicationContext());
		this.locationClient.registerLocationListener(locationListener);
		this.locationClient.start();
		// 初始化图标
		homeIcon = (ImageView) findViewById(R.id.sy_image);
		mapIcon = (ImageView) findViewById(R.id.tk_image);
		expertIcon = (ImageView) findViewById(R.id.zgs_image);
		collectIcon = (ImageView) findViewById(R.id.my_image);
		rabbitIcon = (ImageView) findViewById(R.id.more_image);
		// 初始化小布局
		homeLayout = (RelativeLayout) findViewById(R.id.sy_image_layout);
		mapLayout = (RelativeLayout) findViewById(R.id.tk_image_layout);
		expertLayout = (RelativeLayout) findViewById(R.id.zgs_image_layout);
		collectLayout = (RelativeLayout) findViewById(R.id.my_image_layout);
		rabbitLayout = (RelativeLayout) findViewById(R.id.more_image_layout);
		// 初始化文字
		homeLabel = (TextView) findViewById(R.id.sy_text);
		mapLabel = (TextView) findViewById(R.id.tk_text);
		expertLabel = (TextView) findViewById(R.id.zgs_text);
		collectLabel = (TextView) findViewById(R.id.my_text);
		rabbitLabel = (TextView) findViewById(R.id.more_text);
		// 检测网络
		checkNetworkConnection();
		// 设置定位参数
		startLocation();
		// 准备初始化所有tab
		initTabs();
	}

	/**
	 * 给需要监听的控件绑定事件
	 */
	private void bindClickListeners() {
		// All five bars call onClick, which tells them apart by view id.
		homeLayout.setOnClickListener(this);
		mapLayout.setOnClickListener(this);
		expertLayout.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		rabbitLayout.setOnClickListener(this);
	}

	// 初始化所有的tab
	public void initTabs() {
		// TabHost的使用
		tabHost = getTabHost();
		// Tabs are added in this order, so their indexes are home 0, map 1, expert 2, collect 3
		// and rabbit 4, and selectTab relies on them. The first tab added becomes current,
		// matching the highlighted home icon below.
		tabHost.addTab(tabHost.newTabSpec(HOME_TAG).setIndicator(HOME_TAG)
				.setContent(new Intent(this, HomeActivity2.class)));
		tabHost.addTab(tabHost.newTabSpec(MAP_TAG).setIndicator(MAP_TAG)
				.setContent(new Intent(this, PictruesActivity3.class)));
		tabHost.addTab(tabHost.newTabSpec(EXPERT_TAG).setIndicator(EXPERT_TAG)
				.setContent(new Intent(this, FindCompanyActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(COLLECT_TAG)
				.setIndicator(COLLECT_TAG)
				.setContent(new Intent(this, To8toCenterActivity.class)));
		tabHost.addTab(tabHost.newTabSpec(RABBIT_TAG).setIndicator(RABBIT_TAG)
				.setContent(new Intent(this, SetActivity.class)));

		homeIcon.setImageResource(R.drawable.menu_sy_hold_btn);
		// 根据待处理动作打开对应页面
		if (pendingAction == 1) {
			Bundle data = new Bundle();
			data.putInt("type", 1);
			Intent intent = new Intent();
			intent.setClass(MainTabActivity2.this, ZxrzMainActivity.class);
			intent.putExtras(data);
			startActivity(intent);
		}
		if (pendingAction == 2) {
			Intent intent = new Intent();
			intent.setClass(MainTabActivity2.this, JlrzMainActivity.class);
			startActivity(intent);
		}
		if (pendingAction == 3) {
			Intent intent = new Intent();
			intent.setClass(MainTabActivity2.this, YHJActivity.class);
			startActivity(intent);
		}
		if (pendingAction == 5) {
		}
		// With an empty user id the login screen opens with request code 300, and onActivityResult
		// then goes on to ZxlcActivity once a user id exists; otherwise ZxlcActivity opens
		// directly.
		if (pendingAction == 11) {
			if ("".equals(To8toApplication.getInstance().getUserId())) {
				Intent intent = new Intent();
				intent.setClass(MainTabActivity2.this, To8toLoginActivity.class);
				startActivityForResult(intent, 300);
			} else {
				Intent intent = new Intent();
				intent.setClass(MainTabActivity2.this, ZxlcActivity.class);
				startActivity(intent);
			}
		}
		if (pendingAction == 6) {
		}
		// Any handled request clears the notification. Resetting pendingAction afterwards keeps
		// onResume, which runs after onCreate, from repeating the 11 branch.
		if (pendingAction != 0) {

			NotificationManager notificationMgr2 = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationMgr2.cancel(19891028);
		}
		pendingAction = 0;
		NetworkUtil.refreshState(this);
	}

	// 实现页面跳转
	@Override
	public void onClick(View v) {
		// 所有图片的图标都设置为默认图片
		resetTabStyles();
		// resetTabStyles has already set every icon to normal and every label to black, so each
		// case only highlights the tapped bar.
		switch (v.getId()) {
		case R.id.sy_image_layout:
			tabHost.setCurrentTabByTag(HOME_TAG);
			homeIcon.setImageResource(R.drawable.menu_sy_hold_btn);
			homeLabel.setTextColor(this.getResources().getColor(
					R.color.guide_font_color));
			break;
		case R.id.tk_image_layout:
			tabHost.setCurrentTabByTag(MAP_TAG);
			mapIcon.setImageResource(R.drawable.menu_tk_hold_btn);
			mapLabel.setTextColor(this.getResources().getColor(
					R.color.guide_font_color));
			break;
		case R.id.zgs_image_layout:
			tabHost.setCurrentTabByTag(EXPERT_TAG);
			expertIcon.setImageResource(R.drawable.menu_zgs_hold_btn);
			expertLabel.setTextColor(this.getResources().getColor(
					R.color.guide_font_color));
			break;
		case R.id.my_image_layout:
			tabHost.setCurrentTabByTag(COLLECT_TAG);
			collectIcon.setImageResource(R.drawable.buttom_wdtbt_hold);
			collectLabel.setTextColor(this.getResources().getColor(
					R.color.guide_font_color));
			break;
		case R.id.more_image_layout:
			tabHost.setCurrentTabByTag(RABBIT_TAG);
			rabbitIcon.setImageResource(R.drawable.menu_more_holod_btn);
			rabbitLabel.setTextColor(this.getResources().getColor(
					R.color.guide_font_color));
			break;
		}
	}

	// 从外界跳转到指定tab
	public static void selectTab(int index) {
		// Unlike onClick, highlighting here uses a fixed rgb(11, 175, 77) and covers only indexes
		// 1 and 2; any other index switches the tab but leaves every icon in its normal state.
		tabHost.setCurrentTab(index);
		resetTabStyles();
		if (index == 1) {
			mapIcon.setImageResource(R.drawable.menu_tk_hold_btn);
			mapLabel.setTextColor(Color.rgb(11, 175, 77));
		} else if (index == 2) {
			expertIcon.setImageResource(R.drawable.menu_zgs_hold_btn);
			expertLabel.setTextColor(Color.rgb(11, 175, 77));
		}

	}

	// 恢复图片图标为默认图片
	public static void resetTabStyles() {
		// Touches every static view, so it also needs initViews to have run.
		homeLabel.setTextColor(Color.BLACK);
		mapLabel.setTextColor(Color.BLACK);
		expertLabel.setTextColor(Color.BLACK);
		collectLabel.setTextColor(Color.BLACK);
		rabbitLabel.setTextColor(Color.BLACK);

		homeIcon.setImageResource(R.drawable.menu_sy_normal_btn);
		mapIcon.setImageResource(R.drawable.menu_tk_normal_btn);
		expertIcon.setImageResource(R.drawable.menu_zgs_normal_btn);
		collectIcon.setImageResource(R.drawable.menu_wdtbt_normal_btn);
		rabbitIcon.setImageResource(R.drawable.menu_more_normal_btn);

	}

	/** 位置检测代码 */
	private void startLocation() {
		LocationClientOption option = new LocationClientOption();
		// These options are applied after start() was called in initViews; a 5000 ms scan span
		// asks for a location every 5 seconds until the listener stops the client.
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setAddrType("all");
		option.setScanSpan(5000);
		locationClient.setLocOption(option);
	}

	/***
	 * 判断网络
	 */
	public boolean checkNetworkConnection() {
		boolean hasConnect = true;
		// A network type of 0 shows the dialog and returns false; every other type returns true,
		// including the branch for 2.
		if (NetworkUtil.getNetworkType(this) == 0) {
			hasConnect = false;
			new AlertDialog.Builder(this)
					.setMessage("网络未连接,是否打开移动网络?")
					.setTitle("提示")
					.setPositiveButton("确定",
							new OpenMobileDataListener(this))
					.setNegativeButton("取消",
							new CancelDialogListener(this)).create().show();
		} else if (NetworkUtil.getNetworkType(this) == 2) {
			hasConnect = true;
		}
		return hasConnect;
	}

	/**
	 * 当从后台重新回到界面的时候，需要再次执行pendingAction的逻辑
	 */
	@Override
	protected void onResume() {
		// On the first start initTabs has already reset pendingAction to 0, so these branches act
		// only on a value set after onCreate.
		if (pendingAction == 5) {
			NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationMgr.cancel(19891028);

		}
		if (pendingAction == 6) {
			NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationMgr.cancel(19891028);

		}
		if (pendingAction == 11) {
			NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			notificationMgr.cancel(19891028);
			if ("".equals(To8toApplication.getInstance().getUserId())) {
				Intent intent = new Intent();
				intent.setClass(MainTabActivity2.this, To8toLoginActivity.class);
				startActivityForResult(intent, 300);
			} else {
				Intent intent = new Intent();
				intent.setClass(MainTabActivity2.this, ZxlcActivity.class);
				startActivity(intent);
			}
		}
		// Runs on every resume, so the notification is cleared whether or not a request was
		// pending.
		NotificationManager notificationMgr = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationMgr.cancel(19891028);
		pendingAction = 0;
		super.onResume();
		// 开启友盟的统计功能
		com.umeng.analytics.MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 关闭友盟的统计功能
		com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Null when onCreate took the LogoActivity path, because initViews never created the
		// client.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {

		case 300:
			// The result code is ignored; only whether a user id is now set decides if
			// ZxlcActivity opens.
			if (!"".equals(To8toApplication.getInstance().getUserId())) {
				ActivityNavigator.navigate(MainTabActivity2.this, ZxlcActivity.class,
						null);
			}
			break;
		default:
			break;

		}
	}

	/**
	 * 定位监听类，取得城市后存储到Application对象中并停止定位
	 */
	public class MyLocationListener implements BDLocationListener {
		@Override
		public void onReceiveLocation(BDLocation location) {
			// A null location is skipped and the client keeps reporting.
			if (location == null) {
				return;
			}
			String city = location.getCity();
			// Only a non-empty city ends locating; replace removes every 市 in the name before it
			// is stored.
			if (city != null && !"".equals(city)) {
				city = city.replace("市", "");
				To8toApplication.getInstance().setCity(city);
				cityResolved = true;
				// Unregistering and stopping here ends the periodic updates, so the city is stored
				// once per client start.
				locationClient.unRegisterLocationListener(locationListener);
				locationClient.stop();
			}
		}

		@Override
		public void onReceivePoi(BDLocation poiLocation) {
			// DO NOTHING
		}
	}

	// Back前2次返回快的话，看做用户是想退出。
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	};
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			long time = System.currentTimeMillis();
			// Presses more than 2000 ms apart only show the toast and restart the window. For
			// example, presses at 10000 and 11500 ms exit, while presses at 10000 and 12500 ms
			// show the toast twice.
			if (time - lastBackPressTime > 2000) {
				new ToastUtil(this, "再按一次退出");
				lastBackPressTime = time;
			} else {
				// Exiting finishes this activity and then ends the whole process, not just this
				// screen.
				this.finish();
				Process.killProcess(Process.myPid());
				System.exit(0);
			}
			// Returning true keeps super.onKeyDown from seeing the key-down for back.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Declared here but created in initViews, then read by onDestroy and MyLocationListener.
	 */
	public LocationClient locationClient = null;
	public MyLocationListener locationListener = new MyLocationListener();
}
