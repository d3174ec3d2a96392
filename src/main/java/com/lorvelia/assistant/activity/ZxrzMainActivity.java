/*
 * Shows decoration diaries in two swipeable list pages, an ALL list and a JH list, loaded a page
 * at a time over HTTP. onCreate builds both pages, footers and adapters through initViews and then
 * asks for the first page of the ALL tab. Later pages are asked for by onScrollStateChanged when a
 * list comes to rest on its last row. The type and userId pair picks everyone's diaries (empty
 * userId) or the signed-in user's, and it is switched by the two selector buttons or by a login
 * result. After such a switch, reloadData resets page counters, items and footers before loading
 * again, and currentTab decides which tab's counters and list each load uses.
 */
package com.lorvelia.assistant.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.adapter.DiaryAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.Diary;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 装修日志 列表展示类
 *
 */
public class ZxrzMainActivity extends BaseActivity implements OnClickListener,
		OnScrollListener {
	private Button leftButton;

	/**
	 * Request code for the login screen opened by the write button; onActivityResult opens the
	 * diary writer if the user comes back signed in.
	 */
	private static final int REQUEST_LOGIN_RIZI = 22;

	/**
	 * Request code for the login screen opened by the my-diaries button; a signed-in result
	 * switches both lists to the user's own diaries and reloads.
	 */
	private static final int REQUEST_LOGIN_JH = 23;

	private Button rightButton;

	private String userId;

	private LinearLayout selectLayout;
	
	private TextView myDiaryText;
	private ImageView cursorImage;
	private RadioGroup tabRadioGroup;

	/**
	 * Maps page index to the cursor's horizontal offset as a fraction of the cursor's own width:
	 * page 0 is at 0.0 and page 1 at 1.0, one cursor width to the right.
	 */
	private HashMap<Integer, Float> cursorOffsets = null;

	ViewPager viewPager;

	private List<View> pageViews;

	View allFooterView;
	View jhFooterView;

	LinearLayout allLayout;
	LinearLayout jhLayout;
	ListView allListView;
	ListView jhListView;

	/**
	 * Mode read from the launching intent's "type" extra, where 1 means everyone's diaries and 2
	 * the signed-in user's; it is also handed to each load's callback.
	 */
	int type;

	/**
	 * Tab whose page counter, loading flag and list a load or scroll event uses, compared with
	 * allTabIndex and jhTabIndex.
	 */
	public int currentTab;
	private static final int FIRST_PAGE = 0;
	/**
	 * Page last selected in the pager; animateCursorTo reads it as the start point, so
	 * onPageSelected updates it only after animating.
	 */
	int currentPage = FIRST_PAGE;

	private Button myRzButton;
	private Button wyRzButton;

	private float fromOffset = 0;
	private float toOffset = 0;

	public static enum ListTab {
		ALL, JH
	}

	/**
	 * Tab indexes come from the enum ordinals, ALL being 0 and JH 1; loadDiaries also sends the
	 * index as the digest parameter.
	 */
	int allTabIndex = ListTab.ALL.ordinal();
	int jhTabIndex = ListTab.JH.ordinal();

	/**
	 * Last page number requested per tab; 0 means nothing requested yet, so the next load asks for
	 * page 1.
	 */
	int allPageNo = 0;
	int jhPageNo = 0;
	/**
	 * While false, reaching the end of that list removes its footer and shows a toast instead of
	 * loading; reloadData sets both back to true.
	 */
	boolean allHasMore = true;
	boolean jhHasMore = true;
	// A page of the tab is asked for and its reply has not landed yet.
	boolean allLoading;
	boolean jhLoading;

	/**
	 * Backing lists handed to the adapters; reloadData clears them in place, so the adapters keep
	 * working on the same list objects.
	 */
	List<Diary> allItems = new ArrayList<Diary>();
	List<Diary> jhItems = new ArrayList<Diary>();

	DiaryAdapter allAdapter = null;
	DiaryAdapter jhAdapter = null;

	public ImageLoader imageLoader;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxrzmainactivity);
		imageLoader = ImageLoaderUtil.getImageLoader();
		initViews();
		MobclickAgent.onEvent(this, "rz_in");
		currentTab = allTabIndex;
		// Tag "1" is used for first loads here and in reloadData, and "2" for the next pages asked
		// for by scrolling.
		loadDiaries("1", type, currentTab);
	}

	private void initViews() {
		pageViews = new ArrayList<View>();

		// Each list gets its own inflated footer, kept in a field so it can later be removed from
		// that list.
		allFooterView = getLayoutInflater()
				.inflate(R.layout.dialog, null);
		jhFooterView = getLayoutInflater()
				.inflate(R.layout.dialog, null);

		RelativeLayout root1 = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.zxrz_listview_all, null);
		RelativeLayout root2 = (RelativeLayout) getLayoutInflater().inflate(
				R.layout.zxrz_listview_jh, null);

		allLayout = (LinearLayout) root1.findViewById(R.id.layout1_all);
		jhLayout = (LinearLayout) root2.findViewById(R.id.layout2_jh);
		allListView = (ListView) root1.findViewById(R.id.rz_lv_all);
		jhListView = (ListView) root2.findViewById(R.id.rz_lv_jh);

		pageViews.add(root1);
		pageViews.add(root2);

		// getExtras() is used without a null check, so the launching intent must carry the "type"
		// extra.
		type = this.getIntent().getExtras().getInt("type");
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);

		myRzButton = (Button) this.findViewById(R.id.tv_my_rz);
		wyRzButton = (Button) this.findViewById(R.id.tv_wy_rz);

		viewPager = (ViewPager) findViewById(R.id.rz_viewPager);
		viewPager.setAdapter(new ZxrzPagerAdapter());
		viewPager.setOnPageChangeListener(new PageChangeListener());
		viewPager.setCurrentItem(0);

		selectLayout = (LinearLayout) findViewById(R.id.selectlayout);
		myDiaryText=(TextView) findViewById(R.id.tv_my_rizi);

		// Type 1 shows everyone's diaries with an empty userId and hides the write button; type 2
		// uses the signed-in uid and shows the my-diary label instead of the selector.
		if (type == 1) {
			rightButton.setVisibility(View.INVISIBLE);

			userId = "";
			selectLayout.setVisibility(View.VISIBLE);
			myDiaryText.setVisibility(View.GONE);
			selectLayout.setBackgroundResource(R.drawable.btn_check_right_bg);
		} else if (type == 2) {
			selectLayout.setVisibility(View.GONE);
			myDiaryText.setVisibility(View.VISIBLE);
			userId = To8toApplication.getInstance().getUid();
			selectLayout.setBackgroundResource(R.drawable.btn_check_left_bg);
		}

		cursorOffsets = new HashMap<Integer, Float>();
		cursorOffsets.put(0, 0.0f);
		cursorOffsets.put(1, 1.0f);
		cursorImage = (ImageView) this.findViewById(R.id.zx_iv_cursor);
		tabRadioGroup = (RadioGroup) this.findViewById(R.id.zx_tab_radiogroup);
		tabRadioGroup
				.setOnCheckedChangeListener(new DiaryTabCheckedListener(this));
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		myRzButton.setOnClickListener(this);
		wyRzButton.setOnClickListener(this);

		allAdapter = new DiaryAdapter(ZxrzMainActivity.this, allItems);
		// The footer is added before setAdapter, since older ListView versions only honour
		// addFooterView when it is called first.
		allListView.addFooterView(allFooterView);
		allListView.setAdapter(allAdapter);
		// Both lists share this activity as scroll listener; onScrollStateChanged tells them apart
		// by currentTab, not by the view it is given.
		allListView.setOnScrollListener(this);
		allListView.setOnItemClickListener(new AllItemClickListener(this));

		jhAdapter = new DiaryAdapter(ZxrzMainActivity.this, jhItems);
		jhListView.addFooterView(jhFooterView);
		jhListView.setAdapter(jhAdapter);
		jhListView.setOnScrollListener(this);
		jhListView.setOnItemClickListener(new JhItemClickListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Starts the main tab screen when it isn't already running, so finishing this screen still
		// leaves one behind it.
		case R.id.btn_left:
			NetworkUtil appUtil = new NetworkUtil();
			if (!appUtil.isMainTabRunning((Context) this)) {
				Intent intent = new Intent();
				intent.setClass(this, MainTabActivity2.class);
				startActivity(intent);
			}
			finish();
			break;
		case R.id.btn_right:
			MobclickAgent.onEvent(this, "diary_write");
			// With an empty uid the login screen opens under REQUEST_LOGIN_RIZI, and
			// onActivityResult then goes on to the writer.
			if ("".equals(To8toApplication.getInstance().getUid())) {
				Intent intent = new Intent();
				intent.setClass(ZxrzMainActivity.this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN_RIZI);
			} else {
				ActivityNavigator.start(ZxrzMainActivity.this,
						XierizhiActivity.class, null);
			}
			break;
		case R.id.tv_my_rz:
			// type is set to 2 before the uid check; with no uid the reload waits for the
			// REQUEST_LOGIN_JH result.
			if (!To8toApplication.loginName.equals("")) {
				rightButton.setVisibility(View.VISIBLE);
			}

			userId = To8toApplication.getInstance().getUid();
			type = 2;
			if ("".equals(userId)) {
				Intent intent = new Intent();
				intent.setClass(ZxrzMainActivity.this, To8toLoginActivity.class);
				startActivityForResult(intent, REQUEST_LOGIN_JH);
			} else {
				allAdapter.isMyDiary = true;
				jhAdapter.isMyDiary = true;
				selectLayout.setBackgroundResource(R.drawable.btn_check_left_bg);
				reloadData();
			}

			break;
		// Needs no login; clearing userId sends an empty uid parameter with the next loads.
		case R.id.tv_wy_rz:
			rightButton.setVisibility(View.INVISIBLE);
			allAdapter.isMyDiary = false;
			jhAdapter.isMyDiary = false;
			type = 1;
			userId = "";
			selectLayout.setBackgroundResource(R.drawable.btn_check_right_bg);
			reloadData();
			break;

		}
	}

	/**
	 * Serves the two fixed page roots built in initViews; instantiateItem adds the stored view and
	 * returns it as its key, so isViewFromObject compares by identity.
	 */
	class ZxrzPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg1 == arg0;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(pageViews.get(position));
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
		// Loads only when scrolling stops with the last row visible and no load for this tab is
		// pending; with 15 items plus the footer, getCount() is 16 and the last visible position
		// must be 15.
		if (currentTab == allTabIndex) {
			if (arg1 == OnScrollListener.SCROLL_STATE_IDLE
					&& arg0.getLastVisiblePosition() == arg0.getCount() - 1 && !allLoading) {
				if (allHasMore) {
					loadDiaries("2", type, currentTab);
				} else {
					// The removed footer is set to null; reloadData inflates a new one when the
					// list has no footers left.
					new ToastUtil(this, "没有更多信息了...");
					allListView.removeFooterView(allFooterView);
					allFooterView = null;
					allAdapter.notifyDataSetChanged();
				}
			}
		} else {
			if (arg1 == OnScrollListener.SCROLL_STATE_IDLE
					&& arg0.getLastVisiblePosition() == arg0.getCount() - 1 && !jhLoading) {
				if (jhHasMore) {
					loadDiaries("2", type, currentTab);
				} else {
					new ToastUtil(this, "没有更多信息了...");
					jhListView.removeFooterView(jhFooterView);
					jhFooterView = null;
					jhAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView arg0, int arg1, int arg2, int arg3) {

	}

	/**
	 * Resets both tabs to page 0 with empty items and more pages assumed, so the next load asks
	 * for p=1 in the new mode; only currentTab is loaded here.
	 */
	private void reloadData() {
		allPageNo = 0;
		jhPageNo = 0;
		allItems.clear();
		allAdapter.notifyDataSetChanged();
		jhHasMore = true;
		allHasMore = true;
		jhItems.clear();

		// getFooterViewsCount() is 0 only after onScrollStateChanged removed the footer, so this
		// restores the loading row for the new mode.
		if (allListView.getFooterViewsCount() == 0) {
			allFooterView = getLayoutInflater()
					.inflate(R.layout.dialog, null);
			allListView.addFooterView(allFooterView);
			allAdapter.notifyDataSetChanged();
		}
		if (jhListView.getFooterViewsCount() == 0) {
			jhFooterView = getLayoutInflater()
					.inflate(R.layout.dialog, null);
			jhListView.addFooterView(jhFooterView);
			jhAdapter.notifyDataSetChanged();
		}
		jhAdapter.notifyDataSetChanged();

		// Both page containers are hidden and the current tab's list is made visible around the
		// new load.
		allLayout.setVisibility(View.GONE);
		jhLayout.setVisibility(View.GONE);

		loadDiaries("1", type, currentTab);

		if (currentTab == allTabIndex) {
			allListView.setVisibility(View.VISIBLE);
		} else {
			jhListView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is checked before the request code, so a result of 100 from any request
		// takes this branch.
		if (resultCode == 100) {
			if (requestCode == 0) {
				userId = To8toApplication.getInstance().getUid();
				selectLayout.setBackgroundResource(R.drawable.btn_check_left_bg);
				reloadData();
			} else if (requestCode == 1) {
				userId = "";
				selectLayout.setBackgroundResource(R.drawable.btn_check_right_bg);
			}
		} else if (requestCode == REQUEST_LOGIN_RIZI) {
			if (!"".equals(To8toApplication.getInstance().getUid())) {
				ActivityNavigator.start(ZxrzMainActivity.this,
						XierizhiActivity.class, null);
			}
		} else if (requestCode == REQUEST_LOGIN_JH) {
			// A non-empty uid after login switches to the user's diaries, shows the write button
			// and reloads both tabs from page 1.
			userId = To8toApplication.getInstance().getUid();

			if (!"".equals(userId)) {
				rightButton.setVisibility(View.VISIBLE);
				selectLayout.setBackgroundResource(R.drawable.btn_check_left_bg);
				reloadData();
				allAdapter.isMyDiary = true;
				jhAdapter.isMyDiary = true;
			}
		} else if (requestCode == 2) {
			userId = To8toApplication.getInstance().getUid();
			if (!"".equals(userId)) {
				if (currentTab == allTabIndex) {
					Bundle b = allAdapter.getReplyExtras();
					if (b != null) {
						Intent intent = new Intent();
						intent.putExtras(b);
						intent.setClass(this, ZxrzHuifuActivity.class);
						startActivityForResult(intent, 1);
					}
				} else {
					Bundle b = jhAdapter.getReplyExtras();
					if (b != null) {
						Intent intent = new Intent();
						intent.putExtras(b);
						intent.setClass(this, ZxrzHuifuActivity.class);
						startActivityForResult(intent, 1);
					}
				}
			}

		}
	}

	/**
	 * Slides the cursor from the current page's offset to toSection's over 200 ms;
	 * RELATIVE_TO_SELF makes 1.0 one cursor width, and setFillAfter keeps it at the end. toSection
	 * must be 0 or 1, the only keys in cursorOffsets.
	 */
	public void animateCursorTo(int toSection) {
		toOffset = cursorOffsets.get(toSection);
		fromOffset = cursorOffsets.get(currentPage);
		TranslateAnimation translateAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, fromOffset,
				Animation.RELATIVE_TO_SELF, toOffset,
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation.setDuration(200);
		translateAnimation.setFillAfter(true);
		cursorImage.startAnimation(translateAnimation);
		translateAnimation.setAnimationListener(new CursorAnimationListener(
				this));
	}

	class PageChangeListener implements OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// The pager holds two pages, so only positions 0 and 1 can arrive here.
			switch (position) {
			case 0:
				animateCursorTo(0);
				currentPage = 0;
				break;
			case 1:
				animateCursorTo(1);
				currentPage = 1;
				break;

			}
		}

	}

	@Override
	public void onBackPressed() {
		// Same as the back button in onClick: makes sure the main tab screen exists before this
		// one finishes.
		NetworkUtil appUtil = new NetworkUtil();
		if (!appUtil.isMainTabRunning((Context) this)) {
			Intent intent = new Intent();
			intent.setClass(this, MainTabActivity2.class);
			startActivity(intent);
		}
		finish();
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds a GET request for one page of 15 diaries for the given tab and userId, marks that tab
	 * as loading, and hands the reply to DiaryLoadCallback with the tab index and type.
	 */
	public void loadDiaries(String tag, int type, int index) {
		RequestParams params = new RequestParams();
		params.put("url", "http://api.example/mobileapp/zxdiary.php?action=getdiary");
		params.put("digest", String.valueOf(index));
		params.put("uid", userId);
		params.put("pg", "15");
		params.put("type", "0");
		// The page counter is bumped before the request, so after reloadData resets it to 0 the
		// first request asks for p=1, the next for p=2, and so on. DiaryLoadCallback steps the
		// counter back when the request fails, so that page is asked again.
		if (index == jhTabIndex) {
			jhPageNo += 1;
			jhLoading = true;
			params.put("p", String.valueOf(jhPageNo));
		} else {
			allPageNo += 1;
			allLoading = true;
			params.put("p", String.valueOf(allPageNo));
		}
		params.put("requestype", "get");
		HttpRequester http = new HttpRequester();
		http.request(params, new DiaryLoadCallback(this, index, type), this, tag);
	}
}
