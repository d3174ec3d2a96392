/*
 * Shows two paged diary lists in a ViewPager, one for ListMode.ALL and one for ListMode.JH, each a
 * ListView with a loading footer and its own DiaryAdapter. SlideRequestThread fetches pages on
 * background threads and reports to JlrzHandler through handler. onCreate asks for the first page
 * of both lists, and onScrollStateChanged asks for the next page of the list that mode names when
 * its footer is reached. Switching pages updates mode and slides the cursor image under the tab
 * row, and a result code of 2 from a started screen reloads the login token and opens the reply
 * screen.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.adapter.DiaryAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.listener.ItemClickListener;
import com.lorvelia.assistant.activity.request.SlideRequestThread;
import com.lorvelia.bean.Diary;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 监理日记界面
 */
public class JlrzMainActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener {
	/**
	 * 监理日志列表模式
	 * @ALL 全部
	 * @JH 精华
	 */
	public static enum ListMode{
		/**
		 * onPageSelected maps the pager index through values(), so this order must match
		 * pageViews: ALL first, JH second.
		 */
		ALL,JH
	}
	
	/**
	 * 跳往回复页面
	 */
	private static final int REQUEST_HUIFU = 1;
	private ImageView cursorImage;
	private RadioGroup tabGroup;
	
	ViewPager pager;
	private List<View> pageViews;
	public ListMode mode;
	
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	
	ListView allListView;
	ListView jhListView;
	private ImageLoader imageLoader;
	
	LinearLayout allLayout;
	LinearLayout jhLayout;
	
	/**
	 * Cursor offsets per tab, as fractions of the cursor's own width: tab 0 sits at 0 and tab 1
	 * one width to the right.
	 */
	private HashMap<Integer, Float> cursorPositions = null;
	int currentTab = 0;
	
	private float fromOffset = 0.0f;
	private float toOffset = 0.0f;
	
	private String user_token = "";
	
	/**
	 * The two lists send the same request except for this start argument, 0 for all and 1 for the
	 * other.
	 */
	private int allPageStart = 0;
	private int jhPageStart = 1;
	
	/**
	 * Page numbers start at 1 and are pre-incremented before each further request, so the first
	 * scroll to the end asks for page 2. JlrzHandler steps the number back when its page fails.
	 */
	int allPageNo = 1;
	int jhPageNo = 1;
	
	boolean allHasMore = true;
	boolean jhHasMore = true;
	// A page of the list is asked for and its reply has not landed yet.
	boolean allLoading;
	boolean jhLoading;
	
	/**
	 * listview底部的“加载更多数据”区域
	 */
	View footerView;
	View jhFooterView;
	
	List<Diary> allRecords = new ArrayList<Diary>();
	List<Diary> jhRecords = new ArrayList<Diary>();
	
	DiaryAdapter allAdapter = null;
	DiaryAdapter jhAdapter = null;
	
	Handler handler = new JlrzHandler(this);

	@SuppressWarnings("unchecked")
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);

		setContentView(R.layout.jlrzmainactivity);
		imageLoader = ImageLoaderUtil.getImageLoader();
		
		// 初始化视图对象
		initViews();
		
		// 联网请求数据
		allLoading = jhLoading = true;
		// Both loading flags are raised before the threads start, so a scroll to the end while the
		// first pages are pending starts no second request.
		new Thread(new SlideRequestThread(handler, 1, allPageStart,
				allPageNo, user_token)).start();
		new Thread(new SlideRequestThread(handler, 1, jhPageStart,
				jhPageNo, user_token)).start();

	}
	
	/**
	 * 初始化视图对象
	 */
	private void initViews() {
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setVisibility(View.GONE);
		titleText = (TextView) findViewById(R.id.title_tv);
		titleText.setText("监理日记");
		mode = ListMode.ALL;
		
		// 创建Pager和页面集合
		pageViews = new ArrayList<View>();
		
		// Each list gets its own footer inflated from the same layout, since one view can have
		// only one parent.
		footerView = getLayoutInflater().inflate(R.layout.dialog, null);
		jhFooterView = getLayoutInflater().inflate(R.layout.dialog, null);
		
		// 实例化Page
		RelativeLayout viewPage1 = (RelativeLayout)getLayoutInflater().inflate(R.layout.zxrz_listview_all, null);
		RelativeLayout viewPage2 = (RelativeLayout)getLayoutInflater().inflate(R.layout.zxrz_listview_jh, null);
		
		// get linear layout
		allLayout = (LinearLayout) viewPage1.findViewById(R.id.layout1_all);
		jhLayout = (LinearLayout) viewPage2.findViewById(R.id.layout2_jh);
		
		allListView = (ListView) viewPage1.findViewById(R.id.rz_lv_all);
		jhListView = (ListView) viewPage2.findViewById(R.id.rz_lv_jh);
		
		pageViews.add(viewPage1);
		pageViews.add(viewPage2);
		
		leftButton = (Button) findViewById(R.id.btn_left);
		rightButton = (Button) findViewById(R.id.btn_right);
		
		pager = (ViewPager) findViewById(R.id.rz_viewPager);
		pager.setAdapter(new ViewPagerAdapter());
		pager.setOnPageChangeListener(new PageChangeListener());
		pager.setCurrentItem(0);
		
		cursorPositions = new HashMap<Integer, Float>();
		cursorPositions.put(0, 0f);
		cursorPositions.put(1, 1f);
		
		// 初始化指示位置
		cursorImage = (ImageView) findViewById(R.id.jl_iv_cursor);
		
		tabGroup = (RadioGroup) findViewById(R.id.jl_tab_radiogroup);
		tabGroup.setOnCheckedChangeListener(new TabCheckedListener(this));
    	
    	leftButton.setOnClickListener(this);
    	
    	allAdapter = new DiaryAdapter(JlrzMainActivity.this, allRecords);
		// 设置底部“加载更多数据”区域
		allListView.addFooterView(footerView);
		// Footers are added before setAdapter, because older platform versions allow addFooterView
		// only before an adapter is set.
		allListView.setAdapter(allAdapter);
		// Both lists share this activity as scroll listener, which picks the list by mode and not
		// by the view that scrolled.
		allListView.setOnScrollListener(this);
		allListView.setOnItemClickListener(new ItemClickListener(this, 1));
		
		jhAdapter = new DiaryAdapter(JlrzMainActivity.this, jhRecords);
		// 设置底部“加载更多数据”区域
		jhListView.addFooterView(jhFooterView);
		jhListView.setAdapter(jhAdapter);
		jhListView.setOnScrollListener(this);
		jhListView.setOnItemClickListener(new ItemClickListener(this, 1));
	}
	
    /****************************************************************/
	// 按钮事件监听
	@Override
	public void onClick(View view) {
		// leftButton is the only view registered here, so any click means leaving. With no
		// connection MainTabActivity2 is started first, and this screen finishes either way.
		if (!new NetworkUtil().isConnected(this)) {
			Intent intent = new Intent();
			intent.setClass(JlrzMainActivity.this, MainTabActivity2.class);
			startActivity(intent);
		}
		finish();
	}
	
	// listview滚动监听
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(mode) {
		
			case ALL:{
				// A scroll state of 0 is the idle state. Together with the last visible position
				// being the last row, which is the footer while it is attached, this fires once
				// the user stops at the bottom; the loading flag keeps a second request from
				// starting while one is pending.
				if(scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !allLoading) {
					if(allHasMore) {
						// The page number advances before the request is made; JlrzHandler steps
						// it back when the request fails, so that page is asked again.
						allLoading = true;
						new Thread(new SlideRequestThread(handler, 1, allPageStart,
								++allPageNo, user_token)).start();
					}else {
						// 没有更多内容了
						new ToastUtil(this, "没有更多信息了...");
						// With no more pages the footer is taken off. Since allHasMore stays
						// false, each later stop at the bottom shows the toast again.
						allListView.removeFooterView(footerView);
						allAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
			case JH:{
				if(scrollState == 0 && view.getLastVisiblePosition() == view.getCount() - 1 && !jhLoading) {
					if(jhHasMore) {
						jhLoading = true;
						new Thread(new SlideRequestThread(handler, 1, jhPageStart,
								++jhPageNo, user_token)).start();
					}else {
						// 没有更多内容了
						new ToastUtil(this, "没有更多信息了...");
						jhListView.removeFooterView(jhFooterView);
						jhAdapter.notifyDataSetChanged();
					}
				}
				break;
			}
		}
		
	}
	
	
	/**
	 * Listview滑动事件监听
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

	}

	/**
	 * 监听页改变
	 */
	class PageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int index) {
			mode = ListMode.values()[index];
			switch (index) {
			case 0:
				// moveCursor must run before currentTab is updated, because it reads currentTab as
				// the start of the animation.
				moveCursor(0);
				currentTab = 0;
				break;
			case 1:
				moveCursor(1);
				currentTab = 1;
				break;
			}
		}
	}

	public void moveCursor(int position) {
		// Offsets are RELATIVE_TO_SELF, so moving from tab 0 to tab 1 slides the cursor from 0 to
		// 1 times its own width over 200 ms. setFillAfter keeps it there after the animation ends.
		toOffset = cursorPositions.get(position);
		fromOffset = cursorPositions.get(currentTab);
		TranslateAnimation transAnimaition = new TranslateAnimation(Animation.RELATIVE_TO_SELF, fromOffset
				, Animation.RELATIVE_TO_SELF, toOffset, Animation.RELATIVE_TO_SELF, 0.0f
				, Animation.RELATIVE_TO_SELF, 0f);
		transAnimaition.setDuration(200);
		transAnimaition.setFillAfter(true);
		cursorImage.startAnimation(transAnimaition);
		transAnimaition.setAnimationListener(new CursorAnimationListener(this));
	}

	/**
	 * Pager适配器
	 */
	class ViewPagerAdapter extends PagerAdapter {

		@Override
		public void destroyItem(View view, int arg1, Object object) {
			((ViewPager) view).removeView(pageViews.get(arg1));
		}

		@Override
		public int getCount() {
			return pageViews.size();
		}

		@Override
		public Object instantiateItem(View arg0, int arg1) {
			((ViewPager) arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}

		@Override
		public boolean isViewFromObject(View view, Object arg1) {
			return (view == arg1);
		}
	}
	
	/**
	 * 回复接发
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result code of 2 counts, and an empty reloaded token stops here. The reply bundle
		// comes from the adapter of the list that mode names, and a null bundle opens nothing.
		if(resultCode == 2) {
			// 重新获取登录令牌
			user_token = To8toApplication.getInstance().getUserToken();
			if(!"".equals(user_token)){
				switch(mode) {
					case ALL:{
						Bundle bundle = allAdapter.getReplyBundle();
						if(bundle != null) {
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(JlrzMainActivity.this, ZxrzHuifuActivity.class);
							startActivityForResult(intent, REQUEST_HUIFU);
						}
						break;
					}
					case JH:{
						Bundle bundle = jhAdapter.getReplyBundle();
						if(bundle != null) {
							Intent intent = new Intent();
							intent.putExtras(bundle);
							intent.setClass(JlrzMainActivity.this, ZxrzHuifuActivity.class);
							startActivityForResult(intent, REQUEST_HUIFU);
						}
						break;
					}
				}
			}
		}
	}
	
	/**
	 * 处理后退时的事件
	 */
	@Override
	public void onBackPressed() {
    	// The back key acts like the left button: with no connection MainTabActivity2 is started
    	// first, then this screen finishes before the default back handling runs.
    	if(!new NetworkUtil().isConnected(this)){
    		Intent intent = new Intent();
    		intent.setClass(JlrzMainActivity.this, MainTabActivity2.class);
    		startActivity(intent);
    	}
		finish();
		super.onBackPressed();
	}
	
}
