/*
 * Shows the user's personal centre and switches it between a guest layout and a logged-in layout.
 * onCreate finds the views and calls refreshUserState. onResume fills two counts from the local
 * favorite and diary tables and calls refreshUserState again, so the screen is redrawn each time
 * the user comes back from login or another page. An empty application login info string means
 * logged out. User details come from the shared static user info, which loadUserInfo requests over
 * the network while it is still null.
 */
package com.lorvelia.assistant.activity;

import java.util.List;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.HttpRequester;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.assistant.activity.network.UserInfoHelper;
import com.lorvelia.bean.UserInfo;
import com.lorvelia.db.DiaryDao;
import com.lorvelia.db.FavoriteDao;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ImageLoader;
import com.lorvelia.util.SessionUtils;
import com.lorvelia.util.ToastUtil;

public class To8toCenterActivity extends BaseActivity implements
		View.OnClickListener {
	private Button leftButton;
	Button rightButton;
	private TextView titleText;
	private FrameLayout progressLayout;
	private LinearLayout yuyueGongsiLayout;
	private LinearLayout yuyueGongdiLayout;
	private LinearLayout shoucangLayout;
	LinearLayout diaryLayout;
	LinearLayout gongdiLayout;
	TextView gongdiText;
	TextView rijiText;
	/**
	 * Original colours of the two labels, kept so the logged-in branch of refreshUserState can
	 * undo the gray set by the guest branch.
	 */
	private ColorStateList gongdiTextColors;
	private ColorStateList rijiTextColors;
	TextView rijiNumText;
	TextView usernameText;
	private ImageView addressIcon;
	TextView addressText;
	TextView gongdiNumText;
	private TextView yuyueGongsiNumText;
	private TextView yuyueGongdiNumText;
	private Button editUserNameButton;
	ImageView avatarView;
	private UserInfoHelper userInfoHelper;
	UserInfo userInfo;
	private Button loginOutButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myto8tocenter);
		progressLayout = (FrameLayout) findViewById(R.id.mprogress);
		// The progress overlay from the layout starts hidden.
		progressLayout.setVisibility(View.GONE);
		initViews();
		// initViews must run first, because refreshUserState writes to the view fields it fills.
		refreshUserState();

	}
	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);

		rightButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText(R.string.myto8to);
		// INVISIBLE hides the left title button but keeps its space in the title bar, unlike GONE.
		leftButton.setVisibility(View.INVISIBLE);
		usernameText = (TextView) findViewById(R.id.username);
		gongdiLayout = (LinearLayout) findViewById(R.id.mygongdi);
		diaryLayout = (LinearLayout) findViewById(R.id.myriji);
		yuyueGongsiLayout = (LinearLayout) findViewById(R.id.yuyuegongsi);
		yuyueGongdiLayout = (LinearLayout) findViewById(R.id.yuyuegongdi);
		shoucangLayout = (LinearLayout) findViewById(R.id.myshoucang);
		usernameText.setOnClickListener(this);
		gongdiLayout.setOnClickListener(this);
		diaryLayout.setOnClickListener(this);
		yuyueGongsiLayout.setOnClickListener(this);
		yuyueGongdiLayout.setOnClickListener(this);
		shoucangLayout.setOnClickListener(this);
		gongdiNumText = (TextView) findViewById(R.id.gongdinum);
		rijiNumText = (TextView) findViewById(R.id.rijinum);
		yuyueGongsiNumText = (TextView) findViewById(R.id.yuyuegongsinum);
		yuyueGongdiNumText = (TextView) findViewById(R.id.yuyuegongdinum);
		gongdiText = (TextView) findViewById(R.id.gongditext);
		rijiText = (TextView) findViewById(R.id.rijitext);
		// The colours are captured here, before refreshUserState can gray the labels, so they hold
		// the layout's own colours.
		gongdiTextColors = gongdiText.getTextColors();
		rijiTextColors = rijiText.getTextColors();
		addressIcon = (ImageView) findViewById(R.id.us_addressicon);
		addressText = (TextView) findViewById(R.id.address);
		editUserNameButton = (Button) findViewById(R.id.editusername);
		editUserNameButton.setOnClickListener(this);
		avatarView = (ImageView) findViewById(R.id.icon);
		avatarView.setImageBitmap(BitmapFactory.decodeResource(
				getResources(), R.drawable.autouserbg));
		loginOutButton = (Button) findViewById(R.id.login_out);
		// When no one is logged in at start, the logout button is hidden; the logged-in branch of
		// refreshUserState makes it visible again.
		if (To8toApplication.getInstance().getLoginInfo().equals("")) {
			loginOutButton.setVisibility(View.GONE);
		}
		loginOutButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each view registered in initViews is routed here by its id; the two layouts set
		// unclickable for guests do not reach their cases until refreshUserState makes them
		// clickable again.
		switch (v.getId()) {
		case R.id.yuyuegongsi:
			ActivityNavigator.start(this, MyYUyueGongSiActivity.class, null);
			break;
		case R.id.editusername:
			Intent intent=new Intent();
			intent.setClass(this, EditeUserNameActivity.class);
			// Request code 11 pairs with the rename branch of onActivityResult, which expects
			// result code 2 and a "name" extra.
			startActivityForResult(intent, 11);
			break;
		case R.id.mygongdi:
			com.umeng.analytics.MobclickAgent.onEvent(this, "mine_gd");
			ActivityNavigator.start(this, MyGongdiActivity.class, null);
			break;
		case R.id.myriji:// 我的日记
			com.umeng.analytics.MobclickAgent.onEvent(this, "mine-diary");
			Bundle bundle = new Bundle();
			bundle.putInt("type", 2);
			ActivityNavigator.start(this, ZxrzMainActivity.class, bundle);
			break;
		case R.id.myshoucang:
			com.umeng.analytics.MobclickAgent.onEvent(this, "mine_sc");
			Intent intent2=new Intent();
			intent2.setClass(To8toCenterActivity.this, CollectActivity.class);
			startActivity(intent2);
			break;
		case R.id.yuyuegongdi:
			ActivityNavigator.start(this, MyYUyueGongdi.class, null);
			break;
		case R.id.login_out:
			// Logout clears the stored login string, the application login info, the session and
			// the cached user info before the redraw, so refreshUserState at the end sees an empty
			// login info and takes the guest branch.
			SharedPreferences sp = getSharedPreferences("to8to_login",
					Context.MODE_PRIVATE);
			SharedPreferences.Editor ed = sp.edit();
			ed.putString("to8to_login", "");
			ed.commit();
			To8toApplication.getInstance().setLoginInfo("");
			SessionUtils sessionUtils = new SessionUtils(
					this);
			sessionUtils.clearLogin();
			To8toApplication.getInstance().userInfo = null;
			new ToastUtil(this, "已退出登录");
			loginOutButton.setVisibility(View.GONE);
			refreshUserState();

			break;
		case R.id.btn_right:
			Intent intentRight = new Intent();
			intentRight.setClass(To8toCenterActivity.this,
					To8toLoginActivity.class);
			// Request code 10 has no branch in onActivityResult; the screen is brought up to date
			// by onResume, which runs when the login screen closes and calls refreshUserState.
			startActivityForResult(intentRight, 10);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A rename result changes only the displayed name; a null "name" extra leaves the old text
		// in place.
		if (requestCode == 11 && resultCode == 2) {// 修改用户名成功
			String userName = data.getStringExtra("name");
			if (userName != null)
				usernameText.setText(userName);
		}
		// Request 12 with result 2 redraws the whole screen only when no data intent came back.
		if (requestCode == 12 && resultCode == 2 && data == null) {
			refreshUserState();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 根据用户登陆状况来显示界面效果
	 */
	public void refreshUserState() {
		// Guest branch: both counts are blanked, the two count-backed layouts are made unclickable
		// and grayed, the address is cleared, the default avatar is set, and the right button
		// becomes a login button.
		if (To8toApplication.getInstance().getLoginInfo().equals("")) {
			editUserNameButton.setVisibility(View.INVISIBLE);
			rijiNumText.setText("");
			gongdiNumText.setText("");
			gongdiLayout.setClickable(false);
			diaryLayout.setClickable(false);
			gongdiText.setTextColor(Color.GRAY);
			rijiText.setTextColor(Color.GRAY);

			addressIcon.setVisibility(View.INVISIBLE);
			findViewById(R.id.us_addressicon).setVisibility(View.INVISIBLE);
			rightButton.setBackgroundResource(R.drawable.ok_btn);
			addressText.setText("");
			usernameText.setText("您还未登录");
			rightButton.setText("登录");
			this.rightButton.setVisibility(View.VISIBLE);
			avatarView.setImageBitmap(BitmapFactory.decodeResource(
					getResources(), R.drawable.autouserbg));
		} else { // 用户已登陆
			// The logged-in branch first shows logout and keeps a visible right button labelled
			// for login, which is what stays on screen while user info is still loading.
			loginOutButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setText("登录");

			// With no cached user info, loadUserInfo starts a request and the method returns here,
			// leaving the rest of the layout unchanged; the request callback is given this
			// activity.
			if (To8toApplication.userInfo == null) {

				loadUserInfo();
				return;
			}

			// Once user info exists, the right button is hidden and relabelled, and the counts,
			// name, address and avatar are filled in.
			rightButton.setVisibility(View.INVISIBLE);
			rightButton.setText("设置");
			rijiNumText.setText(To8toApplication.userInfo.getDiaryCount());
			gongdiNumText.setText(To8toApplication.userInfo.getGongdiCount());
			// These checks run after the setText calls above, so a null count from user info ends
			// up shown as "0".
			if (To8toApplication.userInfo.getGongdiCount() == null)
				gongdiNumText.setText("0");
			if (To8toApplication.userInfo.getDiaryCount() == null)
				rijiNumText.setText("0");
			gongdiLayout.setClickable(true);
			diaryLayout.setClickable(true);
			gongdiText.setTextColor(gongdiTextColors);
			rijiText.setTextColor(rijiTextColors);
			editUserNameButton.setVisibility(View.VISIBLE);
			addressIcon.setVisibility(View.VISIBLE);
			usernameText.setText(To8toApplication.userInfo.getUserName());
			// A null or empty address falls back to the placeholder text.
			if (To8toApplication.userInfo.getAddress() != null
					&& !To8toApplication.userInfo.getAddress().equals(""))
				addressText.setText(To8toApplication.userInfo.getAddress());
			else
				addressText.setText("未知");
			// The avatar URL is read from the application, not from the user info object.
			ImageLoader.getInstance().loadImage(To8toApplication.avatarUrl, avatarView);
			loginOutButton.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Both counts are queried from the local database on every resume, so changes made on
		// other screens show when the user returns; favorites are filtered by type "2", while
		// diaries count all rows.
		FavoriteDao favoriteDao=new FavoriteDao(this);
		List<?> favoriteList=favoriteDao.queryByType("2");
		yuyueGongsiNumText.setText(String.valueOf(favoriteList.size()));
		DiaryDao diaryDao=new DiaryDao(this);
		List<?> list=diaryDao.queryAll();
		yuyueGongdiNumText.setText(String.valueOf(list.size()));
		// Redrawing after the counts reflects a login or logout done on another screen.
		refreshUserState();
	}

	/**
	 * Time of the last back press in milliseconds; starting at 0 makes the first press always take
	 * the toast branch.
	 */
	private long lastPressTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bool;
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// Example: a first press at 10000 ms is stored; a second at 11500 ms (gap 1500)
			// finishes the activity and ends the process, while one at 12500 ms (gap 2500) shows
			// the toast again and restarts the window.
			if (System.currentTimeMillis() - lastPressTime > 2000) {
				new ToastUtil(this, "再按一次退出");
				lastPressTime = System.currentTimeMillis();
			} else {
		         finish();
		         android.os.Process.killProcess(android.os.Process.myPid());
		         System.exit(0);
			}
			// The back key is consumed in both branches, so the superclass never handles it; other
			// keys go to the superclass.
			bool = true;
		} else {
			bool = super.onKeyDown(keyCode, event);
		}
		return bool;
	}

	/**
	 * 载入用户信息
	 */
	public void loadUserInfo() {
		// Builds a GET request carrying the application uid; UserInfoCallback receives the reply
		// together with this activity.
		RequestParams params = new RequestParams();
		params.put("url",
				"http://www.app.example/mobileapp/zxhelper.php?action=getuserinfo");
		params.put("requestype", "get");
		params.put("uid", To8toApplication.uid);
		new HttpRequester().request(params, new UserInfoCallback(this), this,
				"2");
	}
}
