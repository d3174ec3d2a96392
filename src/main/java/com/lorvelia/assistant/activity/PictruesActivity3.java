/*
 * Shows a staggered three-column grid of picture groups, fetched 15 at a time from
 * ApiUrls.PICTURE_LIST using the current filter ids and sort order. Four label views each open a
 * popup of filters taken from To8toApplication, and a pick goes through applyFilter, which updates
 * the ids and labels and reloads from page 1. Pull to refresh, item taps, the hot/new toggle and
 * request results are handled by listener classes built with this activity. loadPictures raises a
 * loading flag before each request, so further calls are skipped until the flag is cleared.
 * Pressing back twice within two seconds ends the process.
 */
package com.lorvelia.assistant.activity;

import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridViewxxxx;
import com.handmark.pulltorefresh.library.StaggeredGridView.StaggeredGridViewxxxxx;
import com.lorvelia.adapter.PictureAdapter;
import com.lorvelia.adapter.PictureFilterAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.ApiUrls;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.PicGroup;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片列表
 * 
 */
public class PictruesActivity3 extends BaseActivity implements View.OnClickListener {
	PullToRefreshStaggeredGridViewxxxx refreshLayout;
	StaggeredGridViewxxxxx gridView;
	PictureAdapter picAdapter;
	PopupWindow popupWindow;
	/**
	 * Last page requested; loadPictures increments it before sending, so a value of 0 means the
	 * next request asks for page 1.
	 */
	int page = 0;
	private long lastBackTime = 0;
	String styleId = "0";
	/**
	 * "-1" means no layout filter, and in that case space and style are sent instead.
	 */
	String layoutId = "-1";
	String spaceId = "0";
	String orderType = "2";
	private TextView spaceView;
	private TextView styleView;
	private TextView layoutView;
	private TextView shapeView;
	private String shapeId = "0";
	/**
	 * Its messages are posted by this activity: message 1 at start-up, and pending message 2 is
	 * removed by applyFilter.
	 */
	private Handler handler = new PictureHandler(this);
	private ToggleButton hotNewToggle;
	int lastPage;
	boolean loading;
	boolean noMore;
	List<PicGroup> pictures = new ArrayList<PicGroup>();
	public static List<String> filterNames = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pictrues3);
		com.umeng.analytics.MobclickAgent.onEvent(this, "tk");
		initViews();
	}

	private void initViews() {
		refreshLayout = (PullToRefreshStaggeredGridViewxxxx) findViewById(R.id.pullToRefreshStaggeredGridView);
		// BOTH allows pulling from the top and from the bottom.
		refreshLayout.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		refreshLayout.setOnRefreshListener(new RefreshListener(this));
		gridView = refreshLayout.getRefreshableView();
		gridView.setItemMargin(NetworkUtil.dipToPx(this, 0));
		gridView.setColumnCount(3);
		gridView.setDrawSelectorOnTop(false);
		TextView textView = new TextView(this);
		gridView.addView(textView);
		picAdapter = new PictureAdapter(this, pictures);
		gridView.setAdapter(picAdapter);
		// This later call replaces the margin of 0 set above.
		gridView.setItemMargin(5);
		gridView.setPadding(5, 0, 5, 0);
		gridView.d();
		hotNewToggle = (ToggleButton) findViewById(R.id.hotnew);
		handler.sendEmptyMessageDelayed(1, 500);
		spaceView = (TextView) findViewById(R.id.tv_kongjian);
		styleView = (TextView) findViewById(R.id.tv_fengge);
		layoutView = (TextView) findViewById(R.id.tv_buju);
		shapeView = (TextView) findViewById(R.id.tv_fangxing);

		spaceView.setOnClickListener(this);
		styleView.setOnClickListener(this);
		layoutView.setOnClickListener(this);
		shapeView.setOnClickListener(this);
		gridView.setOnItemClickListener(new PictureItemClickListener(this));

		// 热门、最新改变监听器
		hotNewToggle
				.setOnCheckedChangeListener(new HotNewCheckListener(this));
	}

	/**
	 * Skips the call while loading is true. refresh and applyFilter clear that flag before loading,
	 * so their loads are not dropped while another request is running. Type "1" means a fresh load
	 * that shows the spinner.
	 */
	public void loadPictures(String type) {
		if (loading)
			return;
		if (type.equals("1")) {
			refreshLayout.setRefreshing(true);
		}

		// After a reset to 0 this becomes 1, so the request asks for the first page.
		page = page + 1;
		RequestParams params = new RequestParams();
		params.put("p", page + "");
		params.put("pg", "15");
		// Layout and space/style are mutually exclusive parameters; when layoutId is set, z and s
		// are left out.
		if (!layoutId.equals("-1")) {
			params.put("j", layoutId);
		} else {
			params.put("z", spaceId);
			params.put("s", styleId);
		}
		params.put("o", orderType);
		params.put("requestype", "get");
		params.put("h", shapeId);// 房型参数
		params.put("url", ApiUrls.PICTURE_LIST);
		// Raised just before sending, so a second call before the flag is cleared returns at the
		// top.
		loading = true;
		new HttpRequester().request(params, new PictureCallback(this, type),this,"");
	}

	public void refresh() {
		loading = false;
		noMore = false;
		// Keeps the page reached before the reset.
		lastPage = page;
		page = 0;
		loadPictures("1");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_kongjian:
			showFilterPopup(spaceView, 1);
			return;
		case R.id.tv_fengge:
			showFilterPopup(styleView, 2);
			return;
		case R.id.tv_buju:
			showFilterPopup(layoutView, 3);
			return;
		case R.id.tv_fangxing:
			showFilterPopup(shapeView, 4);
			return;

		}
	}

	public void showFilterPopup(View parent, int type) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.filter_powpwindow, null);
		ListView listView = (ListView) view.findViewById(R.id.poplist);
		popupWindow = new PopupWindow(view,
				NetworkUtil.dipToPx(this, 120),
				NetworkUtil.dipToPx(this, 220), false);
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true); // 设置点击窗口外边窗口消失

		// 需要设置一个背景才能获得触屏弹出
		Drawable drawable = new BitmapDrawable(BitmapFactory.decodeResource(
				getResources(), R.drawable.popbg));
		popupWindow.setBackgroundDrawable(drawable);
		popupWindow.update();
		// The listener receives the type, so the pick can be routed to the matching case in
		// applyFilter.
		listView.setOnItemClickListener(new FilterItemClickListener(this, type));
		PictureFilterAdapter adapter = null;
		// Types 1 to 4 each pick a different filter list; any other value leaves the adapter null.
		if (type == 2) {
			adapter = new PictureFilterAdapter(this, To8toApplication.styleFilters);
		}
		if (type == 1) {
			adapter = new PictureFilterAdapter(this, To8toApplication.spaceFilters);
		}
		if (type == 3) {
			adapter = new PictureFilterAdapter(this, To8toApplication.layoutFilters);
		}
		if (type == 4) {
			adapter = new PictureFilterAdapter(this, To8toApplication.shapeFilters);
		}

		listView.setAdapter(adapter);
		popupWindow.setAnimationStyle(R.style.DropDownDown);
		popupWindow.showAsDropDown(parent, 0, 0);
	}

	/**
	 * Picking space, style or shape resets layout to "全部"/-1. Picking a layout resets the
	 * space and style labels and ids; they are not sent while a layout is chosen.
	 */
	public void applyFilter(int type, String key, String id) {
		switch (type) {
		case 1:
			spaceId = id;
			spaceView.setText(key);
			layoutView.setText("全部");
			layoutId = "-1";
			break;
		case 2:
			styleId = id;
			styleView.setText(key);
			layoutView.setText("全部");
			layoutId = "-1";
			break;
		case 3:
			layoutView.setText(key);
			spaceView.setText("全部");
			styleView.setText("全部");
			spaceId = "0";
			styleId = "0";
			layoutId = id;
			break;
		case 4:
			shapeId = id;
			shapeView.setText(key);
			layoutView.setText("全部");
			layoutId = "-1";
			break;
		}

		handler.removeMessages(2);
		loading = false;
		// Reset so the reload starts again from page 1.
		page = 0;
		loadPictures("1");
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean ret = false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackTime starts at 0, so the first press always shows the toast; a second press,
			// for example 1500 ms later, finishes and kills the process.
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				new ToastUtil(this, "再按一次退出");
				lastBackTime = System.currentTimeMillis();
			} else {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			// Consuming the key means the default back handling does not run for this key.
			ret = true;
		} else {
			ret = super.onKeyDown(keyCode, event);
		}

		return ret;
	}
}
