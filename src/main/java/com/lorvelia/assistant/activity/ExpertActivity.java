/*
 * Shows a paged list of experts for the current city, with four sort tabs, a slide-in filter panel
 * and a city picker. Every change of sort, filter or city goes through loadExperts, which clears
 * the list, installs a fresh ExpertHandler and starts an ExpertPageTask thread for page pageIndex.
 * Scrolling to the end of the list asks for the next page from onScrollStateChanged. The filter
 * panel holds two lists, one of filter names and one of options, and filterType records which of
 * the four option lists is showing. The chosen ids, sortType, pageIndex, loading and hasMore are
 * shared by all these paths and go into every page request, while a CityLoadTask thread runs for
 * the city at creation and again after a new city is picked.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Process;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.adapter.ExperAdapter;
import com.lorvelia.adapter.FilterNameAdapter;
import com.lorvelia.adapter.SubFilterAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.listener.ExpertItemClickListener;
import com.lorvelia.assistant.activity.network.CityLoadTask;
import com.lorvelia.assistant.activity.network.ExpertPageTask;
import com.lorvelia.assistant.activity.view.SlidingHorizontalScrollView;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.CityItem;
import com.lorvelia.bean.Exper;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ImageLoader;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ExpertActivity extends BaseActivity implements OnClickListener, OnScrollListener {

	ListView expertList;
	private TextView koubeiText;
	private TextView defaultSortText;
	private TextView xianxingText;
	private TextView statusText;
	private TextView titleText;
	TextView tipText;
	Button filterButton;
	private LinearLayout cityLayout;
	RelativeLayout footerView;

	ExperAdapter expertAdapter;

	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	private RelativeLayout mainLayout;
	private SlidingHorizontalScrollView slidingScrollView;
	private LinearLayout filterPanel;
	/**
	 * Stays -1 until initViews sets it to three quarters of the screen width; showFilter scrolls
	 * by exactly this amount.
	 */
	public int filterPanelWidth = -1;
	private ListView conditionList;
	private ListView subConditionList;
	public FilterNameAdapter conditionAdapter;
	private SubFilterAdapter subFilterAdapter;
	private Button confirmButton;

	/**
	 * Starts true to match the panel being made INVISIBLE in initViews; toggleFilter picks
	 * showFilter or hideFilter from it.
	 */
	private boolean panelHidden = true;
	private int screenWidth;
	private List<String> filterNames;
	/**
	 * ysOptions and zcOptions are filled once in initViews from the application; fwOptions and
	 * bgOptions are cleared when a new city is picked, and a CityLoadTask is started again for
	 * that city.
	 */
	private ArrayList<Area> ysOptions = new ArrayList<Area>();
	ArrayList<CityItem> fwOptions = new ArrayList<CityItem>();
	ArrayList<CityItem> bgOptions = new ArrayList<CityItem>();
	private ArrayList<Area> zcOptions = new ArrayList<Area>();

	private String cityName;

	/**
	 * Pages are counted from 1; every new sort, filter confirm or city change sets this back to 1
	 * before loadExperts.
	 */
	int pageIndex = 1;
	/**
	 * -1 means default sort or no filter. The tabs set sortType to 3, -1, 2 or 1.
	 */
	private int sortType = -1;
	private int ysId = -1;
	private int bgId = -1;
	private int zcId = -1;
	private int fwId = -1;
	/**
	 * Once false, reaching the end of the list removes the footer and shows a toast instead of
	 * asking for another page.
	 */
	boolean hasMore = true;
	// A page is asked for and its reply has not landed yet.
	boolean loading;
	/**
	 * Shared by onClick and TabClickListener. It starts as the default tab's id, so tapping that
	 * tab first does nothing. Because onClick also writes the filter, city and confirm button ids
	 * here, tapping the already highlighted tab after one of those buttons reloads the list.
	 */
	private int lastClickedId;

	public ArrayList<Exper> experts = new ArrayList<Exper>();
	/**
	 * Zero makes the first back press always exceed the two second window, so it only shows the
	 * toast.
	 */
	private long lastBackPressTime = 0;
	/**
	 * Tells SubFilterItemClickListener which option list the tapped row came from and which slot
	 * of filterNames to overwrite.
	 */
	public FilterType filterType = FilterType.QB;

	/**
	 * QB matches row 0 of the filter list (reset everything); YS, FW, BG and ZC match rows 1 to 4
	 * and the same indexes in filterNames.
	 */
	public static enum FilterType {
		QB, YS, FW, BG, ZC
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.expertactivity);
		imageLoader = ImageLoaderUtil.getImageLoader();
		mainLayout = (RelativeLayout)this.findViewById(R.id.mainLayout);
		filterPanel = (LinearLayout)this.findViewById(R.id.yclayout);
		cityName = To8toApplication.getInstance().getCityName();
		// The city task receives the handler built at field initialization. loadExperts below
		// installs a new one, but this thread keeps the earlier reference.
		new Thread(new CityLoadTask(handler, cityName+"市")).start();
		initViews();
		// Must follow initViews, since loadExperts uses tipText, expertAdapter and expertList.
		loadExperts();
	}

	private void initViews() {
		expertList = (ListView)this.findViewById(R.id.expert_lv);
		koubeiText = (TextView)this.findViewById(R.id.tv_koubei);
		defaultSortText = (TextView)this.findViewById(R.id.tv_moren);
		xianxingText = (TextView)this.findViewById(R.id.tv_xianxing);
		statusText = (TextView)this.findViewById(R.id.tv_xianzhuang);
		titleText = (TextView)this.findViewById(R.id.title_tv_c);
		tipText = (TextView)this.findViewById(R.id.tv_ts);
		titleText.setText(cityName);
		filterButton = (Button)this.findViewById(R.id.btn_sx);
		cityLayout = (LinearLayout)this.findViewById(R.id.layout_conter);
		
		// Loading footer shown while the next page is fetched
		footerView = (RelativeLayout)this.getLayoutInflater().inflate(R.layout.dialog, null);
		
		// The default sort tab starts highlighted and is recorded as the last tap, matching
		// sortType -1.
		defaultSortText.setBackgroundResource(R.drawable.tukutop_pressd);
		lastClickedId = R.id.tv_moren;
		koubeiText.setOnClickListener(new TabClickListener());
		defaultSortText.setOnClickListener(new TabClickListener());
		xianxingText.setOnClickListener(new TabClickListener());
		statusText.setOnClickListener(new TabClickListener());
		filterButton.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
        expertList.setOnItemClickListener(new ExpertItemClickListener(this));
		expertList.setOnScrollListener(this);
		expertAdapter = new ExperAdapter(this, experts, imageLoader, null);
		// The footer is added before setAdapter, which older Android versions require for a
		// ListView footer.
		expertList.addFooterView(footerView);
		expertList.setAdapter(expertAdapter);
		slidingScrollView = (SlidingHorizontalScrollView)this.findViewById(R.id.scroll_view);
		conditionList = (ListView)this.findViewById(R.id.conditionslist);
		filterNames = new ArrayList<String>();
		// Arrays.asList gives a fixed-size list, so SubFilterItemClickListener may replace entries
		// with set but nothing may add or remove them.
		filterNames = Arrays.asList(getResources().getStringArray(R.array.filter_array));
		conditionAdapter = new FilterNameAdapter(this, filterNames);
		conditionList.setAdapter(conditionAdapter);
		conditionList.setOnItemClickListener(new FilterItemClickListener());
		subConditionList = (ListView)this.findViewById(R.id.conditionslist1);
		confirmButton = (Button)findViewById(R.id.btn_wc);
		confirmButton.setOnClickListener(this);
		subFilterAdapter = new SubFilterAdapter(this);
		subFilterAdapter.setData(ysOptions);
		subConditionList.setAdapter(subFilterAdapter);
		subConditionList.setOnItemClickListener(new SubFilterItemClickListener());
		ysOptions.addAll(To8toApplication.getInstance().getYsOptions());
		zcOptions.addAll(To8toApplication.getInstance().getZcOptions());
		// This extra first entry has id 0, so picking it sets zcId to 0 rather than -1.
		zcOptions.add(0, new Area(0, "选择全部", ""));
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		screenWidth = metrics.widthPixels;
		// The filter panel takes three quarters of the screen width
		LayoutParams lp = filterPanel.getLayoutParams();
		// For example, a 1080 px wide screen gives a 810 px panel.
		filterPanelWidth = screenWidth * 3 / 4;
		lp.width = filterPanelWidth;
		filterPanel.setLayoutParams(lp);
		filterPanel.setVisibility(View.INVISIBLE);
		// mainLayout is pinned to the full screen width, so scrolling the
		// SlidingHorizontalScrollView by filterPanelWidth in showFilter brings the panel into
		// view.
		lp = mainLayout.getLayoutParams();
		lp.width = screenWidth;
		mainLayout.setLayoutParams(lp);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Reloads the filter names from resources, dropping labels written by earlier choices, and
		// clears all four ids before opening the panel. The list is not reloaded until the confirm
		// button is pressed.
		case R.id.btn_sx:
			conditionList.setVisibility(View.VISIBLE);
			subConditionList.setVisibility(View.GONE);
			filterNames = Arrays.asList(this.getResources().getStringArray(R.array.filter_array));
			conditionAdapter.setData(filterNames);
			conditionAdapter.notifyDataSetChanged();
			ysId = -1;
			bgId = -1;
			fwId = -1;
			zcId = -1;
			toggleFilter();
			filterButton.setEnabled(false);
			break;
		case R.id.layout_conter:
			// A state of 0 is treated as no usable network, so the city picker is not opened.
			if (NetworkUtil.getNetworkState((Context) this) == 0) {
				new ToastUtil(this, "网络不佳,请稍后再试");
				break;
			}

			ActivityNavigator.start(this, SelectCityActivity.class, null);
			break;
		// Closes the panel and fetches page 1 again with whatever ids were chosen; sortType is
		// kept.
		case R.id.btn_wc:
			toggleFilter();
			pageIndex = 1;
			loadExperts();
			break;
		}
		lastClickedId = v.getId();
	}

	/**
	 * Resets all four tabs before highlighting v, so exactly one tab shows as pressed.
	 */
	public void setBackgroud(View v) {
		statusText.setBackgroundResource(R.drawable.tukutop_normal);
		xianxingText.setBackgroundResource(R.drawable.tukutop_normal);
		defaultSortText.setBackgroundResource(R.drawable.tukutop_normal);
		koubeiText.setBackgroundResource(R.drawable.tukutop_normal);
		v.setBackgroundResource(R.drawable.tukutop_pressd);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Image loading is paused on every scroll state change and resumed below only when the
		// list comes to rest.
		ImageLoader.setPaused(true);
		if (scrollState == 1) {
			ImageLoader.setPaused(true);
		}

		if (scrollState != SCROLL_STATE_IDLE) {
			return;
		}
		ImageLoader.setPaused(false);
		expertAdapter.notifyDataSetChanged();
		// Reached the end of the list: load the next page or drop the footer
		if (view.getLastVisiblePosition() == view.getCount() - 1 && !loading) {
			if (hasMore) {
				// pageIndex is incremented before the request, so it holds the number of the page
				// last asked for; ExpertHandler steps it back when that page fails.
				loading = true;
				new Thread(new ExpertPageTask(handler, ++pageIndex, cityName, bgId, ysId, zcId, fwId, sortType))
						.start();
			} else {
				expertList.removeFooterView(footerView);
				// With the footer gone, loadExperts finds no footer views and inflates a new one.
				footerView = null;
				expertAdapter.notifyDataSetChanged();
				new ToastUtil(this, "没有更多信息了");
			}
		}

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result code 1000 counts as a city choice; an id extra of -1 means no city was
		// chosen and nothing changes.
		if (resultCode != 1000) {
			return;
		}
		if (data.getIntExtra("id", -1) != -1) {
			cityName = data.getStringExtra("name");
			titleText.setText(data.getStringExtra("name"));
			// All filters are cleared for the new city but sortType is kept. loadExperts runs
			// before the option lists are cleared, so the new CityLoadTask receives the handler it
			// installs.
			ysId = -1;
			bgId = -1;
			zcId = -1;
			fwId = -1;
			pageIndex = 1;
			loadExperts();
			fwOptions.clear();
			bgOptions.clear();
			new Thread(new CityLoadTask(handler,cityName+"市")).start();
			
		}

	}

	/**
	 * Slides back from the option list to the filter name list, then writes the tapped option's
	 * label into the matching slot of filterNames and stores its id. When filterType is QB no case
	 * matches and nothing is stored.
	 */
	private class SubFilterItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			conditionList.setVisibility(View.VISIBLE);
			subConditionList.setVisibility(View.GONE);
			Animation pushLeftOut = AnimationUtils.loadAnimation(ExpertActivity.this, R.anim.push_right_out);
			subConditionList.startAnimation(pushLeftOut);
			Animation pushLeftIn = AnimationUtils.loadAnimation(ExpertActivity.this, R.anim.push_right_in);
			conditionList.startAnimation(pushLeftIn);

			switch (filterType) {
			case YS:
				Area area = (Area) parent.getItemAtPosition(position);
				filterNames.set(1, area.getDisplayName());
				ysId = Integer.valueOf(area.id);
				break;
			case FW:
				CityItem cityItem = (CityItem) parent.getItemAtPosition(position);
				filterNames.set(2, cityItem.getName());
				fwId = Integer.valueOf(cityItem.id);
				break;
			case BG:
				CityItem cityItem2 = (CityItem) parent.getItemAtPosition(position);
				filterNames.set(3, cityItem2.getName());
				bgId = Integer.valueOf(cityItem2.id);
				break;
			case ZC:
				Area area2 = (Area) parent.getItemAtPosition(position);
				filterNames.set(4, area2.name);
				zcId = Integer.valueOf(area2.id);
				break;
			}
			conditionAdapter.notifyDataSetChanged();
		}
	}

	public class TabClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			// Tapping the tab that is already chosen does nothing, so the list is not fetched
			// twice for the same sort.
			if (lastClickedId == v.getId())
				return;

			switch (v.getId()) {
			case R.id.tv_koubei:
				setBackgroud(v);
				sortType = 3;
				pageIndex = 1;
				loadExperts();
				break;
			case R.id.tv_moren:
				setBackgroud(v);
				sortType = -1;
				pageIndex = 1;
				loadExperts();
				break;
			case R.id.tv_xianxing:
				setBackgroud(v);
				sortType = 2;
				pageIndex = 1;
				loadExperts();
				break;
			case R.id.tv_xianzhuang:
				setBackgroud(v);
				sortType = 1;
				pageIndex = 1;
				loadExperts();
				break;
			}

			lastClickedId = v.getId();
		}
	}

	/**
	 * Row 0 restores every filter name from resources and clears all four ids, staying on this
	 * list. Rows 1 to 4 point the option list at one of the four option lists and slide it in.
	 */
	private class FilterItemClickListener implements OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			switch (position) {
			case 0:
				filterType = FilterType.QB;
				filterNames = Arrays.asList(getResources().getStringArray(R.array.filter_array));
				conditionAdapter.setData(filterNames);
				conditionAdapter.notifyDataSetChanged();
				ysId = -1;
				bgId = -1;
				fwId = -1;
				zcId = -1;
				break;
			case 1:
				filterType = FilterType.YS;
				subFilterAdapter.setData(ysOptions);
				subFilterAdapter.notifyDataSetChanged();
				break;
			case 2:
				filterType = FilterType.FW;
				subFilterAdapter.setData(fwOptions);
				subFilterAdapter.notifyDataSetChanged();
				break;
			case 3:
				filterType = FilterType.BG;
				subFilterAdapter.setData(bgOptions);
				subFilterAdapter.notifyDataSetChanged();
				break;
			case 4:
				filterType = FilterType.ZC;
				subFilterAdapter.setData(zcOptions);
				subFilterAdapter.notifyDataSetChanged();
				break;
			}

			if (position != 0) {
				conditionList.setVisibility(View.GONE);
				subConditionList.setVisibility(View.VISIBLE);
				Animation pushLeftIn = AnimationUtils.loadAnimation(ExpertActivity.this, R.anim.push_left_in);
				subConditionList.startAnimation(pushLeftIn);
				Animation pushLeftOut = AnimationUtils.loadAnimation(ExpertActivity.this, R.anim.push_left_out);
				conditionList.startAnimation(pushLeftOut);
			}
		}
	}

	public void toggleFilter() {
		if (panelHidden) {
			showFilter();
		} else {
			hideFilter();
		}
	}

	/**
	 * Scrolling back to 0 moves the panel out of view again.
	 */
	public void hideFilter() {
		filterPanel.setVisibility(View.INVISIBLE);
		slidingScrollView.smoothScrollTo(0, 0);
		panelHidden = true;
	}

	public void showFilter() {
		filterPanel.setVisibility(View.VISIBLE);
		slidingScrollView.smoothScrollTo(filterPanelWidth, 0);
		panelHidden = false;
	}

	/**
	 * Callers set pageIndex first, so this fetches whichever page they chose, normally 1. If the
	 * list has more than one footer view, no request is started.
	 */
	private void loadExperts() {
		tipText.setVisibility(View.GONE);
		// A new handler for the new list, so a page still coming for the list before is dropped.
		handler = new ExpertHandler(this);
		// Set before the thread starts, so onScrollStateChanged cannot ask for a second page while
		// the first is pending.
		loading = true;
		expertAdapter.clearData();
		// Re-add the loading footer if it was removed after the last page
		if (expertList.getFooterViewsCount() == 1) {
			expertAdapter.notifyDataSetChanged();
			new Thread(new ExpertPageTask(handler, pageIndex, cityName, bgId, ysId, zcId, fwId, sortType)).start();
		} else if (expertList.getFooterViewsCount() == 0) {
			footerView = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog, null);
			expertList.addFooterView(footerView);
			expertAdapter.notifyDataSetChanged();
			new Thread(new ExpertPageTask(handler, pageIndex, cityName, bgId, ysId, zcId, fwId, sortType)).start();
		}
	}

	/**
	 * Field initializers run before onCreate, so the CityLoadTask started there gets this
	 * instance; loadExperts later replaces it.
	 */
	Handler handler = new ExpertHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Press back twice within two seconds to exit the app
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			// For example, after a press at time t, a second press at t+1500 ms exits, while a
			// press at t+2500 ms shows the toast again and starts a new window.
			if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
				new ToastUtil(ExpertActivity.this, "再按一次退出");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// After finish, the process is killed outright, so no later lifecycle code in this
				// activity is relied on to run.
				finish();
				Process.killProcess(Process.myPid());
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	float offset = 0;

}
