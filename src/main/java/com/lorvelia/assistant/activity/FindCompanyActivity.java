/*
 * Shows a paged list of companies for a city, with a sliding side menu that holds a
 * CategoryFragment for filters. Sort tabs, a city picked in SelectCityActivity, refresh() and
 * pull-down all go through reloadList, which clears experList, resets pageIndex and calls
 * loadPage. Pull-up calls loadPage directly for the next page. loadPage builds the request from
 * the shared searchParams plus paging values and hands it to HttpRequester with a BuildsCallback,
 * passing the type string along with it. Back must be pressed twice within two seconds to exit.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lorvelia.adapter.ExperAdapter;
import com.lorvelia.adapter.FilterNameAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.network.HttpRequester;
import com.lorvelia.assistant.activity.network.RequestParams;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.CityItem;
import com.lorvelia.bean.Exper;
import com.lorvelia.bean.SearchParams;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FindCompanyActivity extends BaseActivity implements View.OnClickListener,
		com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2<ListView> {

	/**
	 * townList and areaList are filled from the application's cached towns and areas in initViews.
	 */
	private ArrayList<Area> townList = new ArrayList<Area>();
	/**
	 * styleList and priceList are cleared whenever a new city is picked.
	 */
	private ArrayList<CityItem> styleList = new ArrayList<CityItem>();
	private ArrayList<CityItem> priceList = new ArrayList<CityItem>();
	private ArrayList<Area> areaList = new ArrayList<Area>();
	private String cityName;
	PullToRefreshListView pullToRefreshList;
	private ListView listView;
	CategoryFragment categoryFragment;
	public SlidingMenu slidingMenu;
	TextView tipView;
	private TextView titleView;

	/**
	 * Public filter state read by loadPage on every request (city, town, price, main style, fq,
	 * order); within this class only order and city are set.
	 */
	public SearchParams searchParams;
	private TextView koubeiTab, defaultTab, xianxingTab, xianzhuangTab;
	/**
	 * Id of the highlighted sort tab, so a click on the tab that is already selected does nothing;
	 * it starts as the default tab.
	 */
	private int selectedTabId;
	private Button filterButton;
	private Button confirmButton;
	private LinearLayout cityLayout;

	/**
	 * loadPage returns at once while either flag is true; reloadList clears both before it
	 * requests, so a reload is never blocked by them.
	 */
	boolean isRefreshing, isLoadingMore;
	private int cachedStyleIndex = -1;
	private int cachedPriceIndex = -1;
	private int cachedAreaIndex = -1;
	private int cachedTownIndex = -1;
	private int cachedSortIndex = -1;

	/**
	 * Page number of the last request; loadPage increments it before building the request, so
	 * reloadList sets it to 0 to get page 1.
	 */
	int pageIndex = 1;
	private boolean isFirstLoad = true;
	ExperAdapter adapter;
	public ArrayList<Exper> experList = new ArrayList<Exper>();
	private RelativeLayout dialogLayout;
	private DisplayImageOptions displayOptions;
	public FilterNameAdapter filterAdapter;
	private List<String> filterItems;
	/**
	 * Receives the delayed message 1 posted at the end of onCreate.
	 */
	private Handler handler = new FindCompanyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.findcompanyactivity);
		slidingMenu = new SlidingMenu(this);
		slidingMenu.setMode(1);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setFadeDegree(0.35f);
		slidingMenu.a(this, 1);
		slidingMenu.setMenu(R.layout.menu);
		displayOptions = ImageLoaderUtil.getDisplayOptions();
		cityName = To8toApplication.getInstance().getCityName();
		initViews();

		searchParams = new SearchParams();
		// Order "0" matches the default tab highlighted in initViews; the tab listener maps the
		// other tabs to "3", "2" and "1".
		searchParams.setOrder("0");
		searchParams.setCityName(To8toApplication.getInstance().currentCity);
		android.support.v4.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The fragment gets this activity and replaces the menu container; the commit runs
		// asynchronously, so the fragment is attached later.
		categoryFragment = new CategoryFragment(this);
		transaction.replace(R.id.menue, categoryFragment);
		transaction.commit();
		slidingMenu.setOnOpenedListener(new MenuOpenedListener(this));
		// Message 1 is posted 500 ms later, after searchParams has been set up above.
		handler.sendEmptyMessageDelayed(1, 500);
		MobclickAgent.onEvent(this, "zgs");
	}

	private void initViews() {
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.pulltorefreshlistview);
		// BOTH enables pull-down, which reloads through onPullDownToRefresh, and pull-up, which
		// appends through onPullUpToRefresh.
		pullToRefreshList.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		pullToRefreshList.setOnRefreshListener(this);
		listView = pullToRefreshList.getRefreshableView();
		listView.setDivider(getResources().getDrawable(R.drawable.list_divider));
		// Converts a 1 dp divider height to pixels for this screen's density.
		listView.setDividerHeight(NetworkUtil.dip2px(this, 1.0f));
		koubeiTab = (TextView) findViewById(R.id.tv_koubei);
		defaultTab = (TextView) findViewById(R.id.tv_moren);
		xianxingTab = (TextView) findViewById(R.id.tv_xianxing);
		xianzhuangTab = (TextView) findViewById(R.id.tv_xianzhuang);
		titleView = (TextView) findViewById(R.id.title_tv_c);
		tipView = (TextView) findViewById(R.id.tv_ts);
		titleView.setText(cityName);
	
		filterButton = (Button) findViewById(R.id.btn_sx);
		cityLayout = (LinearLayout) findViewById(R.id.layout_conter);
		dialogLayout = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.dialog, null);
		// The default tab is marked both visually and in selectedTabId, so the two agree at start.
		defaultTab.setBackgroundResource(R.drawable.tukutop_pressd);
		selectedTabId = R.id.tv_moren;
		koubeiTab.setOnClickListener(new TabClickListener());
		defaultTab.setOnClickListener(new TabClickListener());
		xianxingTab.setOnClickListener(new TabClickListener());
		xianzhuangTab.setOnClickListener(new TabClickListener());
		filterButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);

		listView.setOnItemClickListener(new ListItemClickListener(this));
		// The adapter is built over experList, so changes to that list show after
		// notifyDataSetChanged.
		adapter = new ExperAdapter(this, experList, ImageLoaderUtil.getImageLoader(), displayOptions);
		listView.setAdapter(adapter);

		filterItems = new ArrayList<String>();
		filterItems = Arrays.asList(getResources().getStringArray(
				R.array.filter_array));
		filterAdapter = new FilterNameAdapter(
				FindCompanyActivity.this, filterItems);
		

		confirmButton = (Button) findViewById(R.id.btn_wc);
		confirmButton.setOnClickListener(this);
		townList.addAll(To8toApplication.getInstance().getTowns());
		areaList.addAll(To8toApplication.getInstance().getAreas());
		// Prepends an "all" Area with id 0 at index 0, so each position in areaList is one higher
		// than in the application's list.
		areaList.add(0, new Area(0, "选择全部", ""));
		
		DisplayMetrics dm=new DisplayMetrics();       
		getWindowManager().getDefaultDisplay().getMetrics(dm);

	}

	/**
	 * Maps each sort tab to an order code and reloads. Example: tapping the xianxing tab while the
	 * default tab is selected highlights it, sets order "2", reloads from page 1, then records its
	 * id. A second tap on it is ignored.
	 */
	public class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			if (selectedTabId != v.getId()) {
				switch (v.getId()) {
				case R.id.tv_koubei:
					setBackgroud(v);
					searchParams.setOrder("3");
					reloadList();

					break;

				case R.id.tv_moren:
					setBackgroud(v);
					searchParams.setOrder("0");
					reloadList();
					break;
				case R.id.tv_xianxing:
					setBackgroud(v);
					searchParams.setOrder("2");
					reloadList();
					break;
				case R.id.tv_xianzhuang:
					setBackgroud(v);
					searchParams.setOrder("1");
					reloadList();
					break;
				}
				selectedTabId = v.getId();
			}
		}
	}

	/**
	 * Resets all four tabs to the normal background, then marks v as pressed; v is expected to be
	 * one of those four tabs.
	 */
	public void setBackgroud(View v) {
		xianzhuangTab.setBackgroundResource(R.drawable.tukutop_normal);
		xianxingTab.setBackgroundResource(R.drawable.tukutop_normal);
		defaultTab.setBackgroundResource(R.drawable.tukutop_normal);
		koubeiTab.setBackgroundResource(R.drawable.tukutop_normal);
		v.setBackgroundResource(R.drawable.tukutop_pressd);

	}

	private int cityRequestCode = 123;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 with an "id" extra other than -1 is handled; the request code is
		// not checked. The returned "name" becomes the title and the search city, and the fragment
		// is reset before reloading.
		if (resultCode == 1000) {
			if (data.getIntExtra("id", -1) != -1) {
				cityName = data.getStringExtra("name");
				titleView.setText(cityName);
				styleList.clear();
				priceList.clear();
				searchParams.setCityName(cityName);
				categoryFragment.reset();
				reloadList();
			}
		}

	}

	/**
	 * The list, flags and page are reset before loadPage("1") so the request runs and asks for
	 * page 1 (0 incremented to 1). notifyDataSetChanged then makes the adapter show the cleared
	 * list.
	 */
	final void reloadList() {
		tipView.setVisibility(View.GONE);
		experList.clear();
		pageIndex = 0;
		isRefreshing = false;
		isLoadingMore = false;
		loadPage("1");
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes rows that may have changed while another screen was in front.
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.layout_conter:
			// A network type of 0 is treated as offline: a toast is shown instead of opening the
			// city picker with request code 123.
			if (NetworkUtil.getNetworkType(this) != 0) {
				ActivityNavigator.startForResult(FindCompanyActivity.this, SelectCityActivity.class,null, cityRequestCode);
			} else {
				new ToastUtil(this, "网络不佳,请稍后再试");
			}
			break;
		case R.id.btn_sx:
			slidingMenu.b();
			break;

		}

	}

	/**
	 * Sent as "pg" with each request.
	 */
	int pageSize = 15;

	// type "1" reloads from the first page, "2" loads the next page
	public void loadPage(String type) {
		if(isRefreshing || isLoadingMore)return;
		if (type.equals("1")) {
			pullToRefreshList.g();
		}
		// Example: after reloadList pageIndex goes 0 to 1; each pull-up adds one, so the third
		// request after a reload sends p=3 with pg=15.
		pageIndex++;

		// The endpoint URL and the "requestype" value travel in the same parameter map as the
		// query values.
		RequestParams requestParams = new RequestParams();
		requestParams
				.put("url",
						"http://www.renovation.example/mobileapp/zxhelperandroid.php?action=getcomp&source=1&new_status=1&version=1");
		requestParams.put("cityname", searchParams.getCityName());
		requestParams.put("town", searchParams.getTown());
		requestParams.put("price", searchParams.getPrice());
		requestParams.put("mainstyle", searchParams.getMainStyle());
		requestParams.put("fq", searchParams.getFq());
		requestParams.put("w", searchParams.getOrder());
		requestParams.put("p", String.valueOf(pageIndex));
		requestParams.put("pg", String.valueOf(pageSize));
		requestParams.put("requestype", "get");
		HttpRequester requester = new HttpRequester();
		// The type string reaches HttpRequester together with the callback.
		requester
				.request(requestParams, new BuildsCallback(this), this, type);
		
	}

	/**
	 * Public entry point that calls the sliding menu's d() and then reloads from page 1.
	 */
	public void refresh() {
		slidingMenu.d();
		reloadList();
	}

	@Override
	public void onPullDownToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		reloadList();
	}

	@Override
	public void onPullUpToRefresh(com.handmark.pulltorefresh.library.PullToRefreshBase<ListView> refreshView) {
		loadPage("2");
	}

	/**
	 * Starts at 0, so the first back press always shows the toast (now minus 0 is more than 2000).
	 */
	private long lastBackTime = 0;

	// pressing back twice within two seconds exits the app
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Example: presses at t and t+1500 ms give 1500 ≤ 2000, so the activity finishes and the
		// process is killed. A second press at t+2500 instead shows the toast again and restarts
		// the window. The event is consumed; other keys go to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			if (System.currentTimeMillis() - lastBackTime > 2000) {
				new ToastUtil(this, "再按一次退出");
				lastBackTime = System.currentTimeMillis();

			} else {
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);

			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

}
