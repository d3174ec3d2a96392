/*
 * Builds the home screen: a banner pager at the top, three tall middle tiles and a row of image
 * buttons, each routed through onClick to another screen or a phone call and logged as an
 * analytics event. onCreate checks connectivity and wires the views, and onResume asks the server
 * for banner data whenever slides is still null or empty, with SlideResultCallback as the
 * receiver. showSlides turns slides into one image page plus one position dot per entry, while
 * showDefaultSlides shows the single built-in picture instead; both then start SlideLoadThread.
 * Two back presses within two seconds end the process.
 */
package com.lorvelia.assistant.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.request.HttpRequester;
import com.lorvelia.assistant.activity.request.RequestParams;
import com.lorvelia.bean.SlideBean;
import com.lorvelia.util.ActivityNavigator;
import com.lorvelia.util.BuildStorage;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HomeActivity2 extends BaseActivity implements View.OnClickListener {
	
	public static final int DEFAULT_DELAY = 300;
	final static int SLIDE_HEIGHT_OFFSET = 100;
	final static int GRID_COLUMNS = 4;
	
	private ImageView zxzbBtn;
	private ImageView mffwBtn;
	private ImageView zxbzBtn;
	private ImageView zxwdBtn;
	private ImageView ybgdBtn;
	private ImageView zxyhBtn;
    private ImageView ycgdBtn;
    private ImageView zxzxBtn;
	/*************************************************************/
    private GridView topGridView;
    private GridView bottomGridView;
	/*************************************************************/
	private ArrayList<HashMap<String, Object>> menuItems;
	/*************************************************************/
	private ArrayList<HashMap<String, Object>> expertItems;
	/*************************************************************/
	/**
	 * 底部切换按钮
	 */
	private RadioGroup tabRadioGroup;
	private RadioButton homeRadio;
	private RadioButton mapRadio;
	private RadioButton expertRadio;
	private RadioButton collectRadio;
	private RadioButton rabbitRadio;
	/*************************************************************/
	private TabHost tabHost;
	
	ViewPager viewPager;
	List<View> dotViews;
	private List<ImageView> slideImages;
	/**
	 * 广告
	 */
	List<SlideBean> slides;
	private ImageLoader imageLoader;
	private SlideAdapter slideAdapter;
	/**
	 * 默认广告
	 */
	private List<ImageView> defaultSlideImages;
	/***********************************************/
	private RelativeLayout zxgjrjLayout;
	private RelativeLayout zxgjlcLayout;
	private RelativeLayout zxgjbdLayout;
	/*************************************************************/
	/**
	 * 记录上次按下back键的时间，点击2次back键退出应用
	 */
	private long lastBackPressTime = 0L;
	private String[] menuNames = null;
	private int[] menuIcons = null;
	private String[] expertNames = null;
	private int[] expertIcons = null;
	int currentPage = 0;
	boolean autoSlide = true;
	boolean netDialogShown = false;
	int slideIndex = 0;
	
	Handler handler = new HomeHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// The title bar has to be turned off before setContentView, because requesting a window
		// feature after content is set throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.homeactivity2);
		
		imageLoader = ImageLoaderUtil.getImageLoader();
		
		// 检查网络连接
		checkNetwork();
		
		// checkNetwork only shows a dialog and does not wait for an answer, so the views are wired
		// right after it whatever the network state.
		initViews();
		
		//友盟分析
		MobclickAgent.onEvent(this, "index");
	}
	
	// 视图初始化
	public void initViews() {
		// 图片滑动框容器
		viewPager = (ViewPager) findViewById(R.id.viewpager);
		// 中部三个按钮层
		// 装修日记
		zxgjrjLayout = (RelativeLayout) findViewById(R.id.btn_zxgjrj);
		// 装修流程
		zxgjlcLayout = (RelativeLayout) findViewById(R.id.btn_zxgjlc);
		// 装修攻略层
		zxgjbdLayout = (RelativeLayout) findViewById(R.id.btn_zxgjbd);
		
		// The three middle tiles and the eight image buttons all use this activity as listener,
		// and onClick tells them apart by view id.
		zxgjrjLayout.setOnClickListener(this);
		zxgjlcLayout.setOnClickListener(this);
		zxgjbdLayout.setOnClickListener(this);
		
        zxzbBtn = (ImageView) findViewById(R.id.zxzb_btn);
        mffwBtn = (ImageView) findViewById(R.id.mffw_btn);
        zxbzBtn = (ImageView) findViewById(R.id.zxbz_btn);
        zxwdBtn = (ImageView) findViewById(R.id.zxwd_btn);
        ybgdBtn = (ImageView) findViewById(R.id.ybgd_btn);
        zxyhBtn = (ImageView) findViewById(R.id.zxyh_btn);
        ycgdBtn = (ImageView) findViewById(R.id.ycgd_btn);
        zxzxBtn = (ImageView) findViewById(R.id.zxzx_btn);
		
		zxzbBtn.setOnClickListener(this);
		mffwBtn.setOnClickListener(this);
		zxbzBtn.setOnClickListener(this);
		zxwdBtn.setOnClickListener(this);
		ybgdBtn.setOnClickListener(this);
		zxyhBtn.setOnClickListener(this);
		ycgdBtn.setOnClickListener(this);
		zxzxBtn.setOnClickListener(this);
		
		tabRadioGroup = (RadioGroup) findViewById(R.id.main_radio);
	    homeRadio = (RadioButton) findViewById(R.id.radio_home);
	    mapRadio = (RadioButton) findViewById(R.id.radio_map);
	    expertRadio = (RadioButton) findViewById(R.id.radio_expert);
	    collectRadio = (RadioButton) findViewById(R.id.radio_collect);
	    rabbitRadio = (RadioButton) findViewById(R.id.radio_rabbit);
	    
	    // defaultSlideImages gets its one picture here, so showDefaultSlides must not run before
	    // initViews.
	    defaultSlideImages = new ArrayList<ImageView>();
	    ImageView defaultImage = new ImageView(this);
	    defaultImage.setScaleType(ImageView.ScaleType.FIT_XY);
	    defaultImage.setImageResource(R.drawable.bg_case_default);
	    defaultSlideImages.add(defaultImage);
	    
		// 获取屏幕宽度
	    WindowManager wm = (WindowManager)getSystemService(Context.WINDOW_SERVICE);
	    Display display = wm.getDefaultDisplay();
	    //View 容器宽度
	    int sliderWidth = display.getWidth() - 42;
	    int sliderHeight = (int) (sliderWidth * 1.1 / 3);
	    
	    // set pagechangelistener
	    viewPager.setOnPageChangeListener(new SlidePageChangeListener(this));
	    
	    viewPager.setOnTouchListener(new SlideTouchListener(this));
	    
	    // 中部设置区域高度
	    // 装修日记
	    ViewGroup.LayoutParams params = zxgjrjLayout.getLayoutParams();
	    params.height = sliderHeight;
	    zxgjrjLayout.setLayoutParams(params);
	    // 装修流程
	    params = zxgjlcLayout.getLayoutParams();
	    params.height = sliderHeight;
	    zxgjlcLayout.setLayoutParams(params);
	    // 装修攻略
	    params = zxgjbdLayout.getLayoutParams();
	    params.height = sliderHeight;
	    zxgjbdLayout.setLayoutParams(params);
	    
	    // The search entry gets its own listener object instead of onClick, so its id is absent
	    // from the switch there.
	    findViewById(R.id.serch).setOnClickListener(new SearchClickListener(this));
	}
	
	//按钮点击事件
	@Override
	public void onClick(View view) {
		switch(view.getId()) {
		
			// 监理日记
			case R.id.btn_jlrz:
				ActivityNavigator.start(HomeActivity2.this, JlrzMainActivity.class, null);
				break;
			// 装修日记
			case R.id.btn_zxgjrj:
				// 记录
				MobclickAgent.onEvent(this, "index_diary");
				
				Bundle rzBundle = new Bundle();
				rzBundle.putInt("type", 1);
				ActivityNavigator.start(HomeActivity2.this, ZxrzMainActivity.class, rzBundle);
				break;
			// 装修流程
			case R.id.btn_zxgjlc:
				MobclickAgent.onEvent(this, "zxlc");
				Intent zxlcIntent = new Intent();
				zxlcIntent.setClass(HomeActivity2.this, ZxlcActivity.class);
				startActivity(zxlcIntent);
				break;
			// 装修攻略
			case R.id.btn_zxgjbd:
				MobclickAgent.onEvent(this, "index_zxbd");
				ActivityNavigator.start(HomeActivity2.this, ReadInexActivity.class, null);
				
				break;
			// 中部按钮
			case R.id.zxzb_btn:
				//装修招标
				MobclickAgent.onEvent(this, "zxzb");
				ActivityNavigator.start(HomeActivity2.this, ZB_SendZhaoBiaoActivity.class, null);
				break;
			case R.id.mffw_btn:
				//免费服务
				MobclickAgent.onEvent(this, "mffw");
                ActivityNavigator.start(HomeActivity2.this, GyfwActivity.class, null);
				break;
			case R.id.zxbz_btn:
				//装修保障
				MobclickAgent.onEvent(this, "zsb");
                ActivityNavigator.start(HomeActivity2.this, ZXBActivity.class, null);
				break;
			case R.id.zxwd_btn:
				//装修问答
				MobclickAgent.onEvent(this, "ask");
                ActivityNavigator.start(HomeActivity2.this, WD_IndexActivity.class, null);
				break;
            case R.id.ybgd_btn:
				//验标挂单
				MobclickAgent.onEvent(this, "ybgd");
                ActivityNavigator.start(HomeActivity2.this, YbgdActivity.class, null);
				break;
			case R.id.zxyh_btn:
				//装饰优惠
				MobclickAgent.onEvent(this, "index_zyh");
                ActivityNavigator.start(HomeActivity2.this, YHJActivity.class, null);
				break;
			// An empty user token counts as logged out. With nothing in BuildStorage the login
			// screen opens, and stored entries or a token both lead to MyGongdiActivity, so a
			// logged-out user with saved entries still reaches that screen.
			case R.id.ycgd_btn:
				//远程挂单
				MobclickAgent.onEvent(this, "ycgd");
                // 未登录时
         		if("".equals(To8toApplication.getInstance().getUserToken())){
         			BuildStorage storage = new BuildStorage(this);
         			if(storage.getAll().size() == 0) {
         				ActivityNavigator.start(this, LongLoginActivity.class, null);
         			}else {
         				ActivityNavigator.start(this, MyGongdiActivity.class, null);
         			}

         		}else{
         			ActivityNavigator.start(this, MyGongdiActivity.class, null);
         		}

				break;
			case R.id.zxzx_btn:
				//拨打咨询电话
				MobclickAgent.onEvent(this, "zxzx");
                NetworkUtil.callPhone("4000000000", HomeActivity2.this);
				break;	
		}
	}
	
	/**
	 * 检查网络
	 */
	public void checkNetwork() {
		// Only a status of 0 shows the dialog, and any other value leaves the screen as is. The
		// two buttons are handled by AlertPositiveListener and AlertNegativeListener, each given
		// this activity.
		int netStatus = NetworkUtil.getNetworkType(this);
		if(netStatus == 0) {
			new AlertDialog.Builder(this)
				.setMessage("网络未连接,是否打开移动网络?")
				.setTitle("提示")
				.setPositiveButton("确定", new AlertPositiveListener(this))
				.setNegativeButton("取消", new AlertNegativeListener(this))
				.create()
				.show();
		}
	}
	
	/**
	 * 用对象中的广告数据填充广告条
	 */
	public void showSlides() {

		// Dots and pages are built in the same loop, which keeps index i of dotViews, slideImages
		// and slides in step.
		dotViews = new ArrayList<View>();
		slideImages = new ArrayList<ImageView>();
		LinearLayout dotsLayout = (LinearLayout) findViewById(R.id.dotslayout);
		for(SlideBean slideBean : slides) {
			// 创建位置标记点
			View dotView = new View(this);
			dotView.setBackgroundResource(R.drawable.dot_normal);
			dotViews.add(dotView);
			// Each dot is 10dp square with an 8dp left gap, converted to pixels for the current
			// screen density.
			LinearLayout.LayoutParams layParams = new LinearLayout.LayoutParams(NetworkUtil.dip2px(this, 10), NetworkUtil.dip2px(this, 10));
			layParams.leftMargin = NetworkUtil.dip2px(this, 8);
			dotView.setLayoutParams(layParams);
			dotsLayout.addView(dotView);

			// 创建每一页的ImageView
			ImageView imgView = new ImageView(this);
			imgView.setScaleType(ImageView.ScaleType.FIT_XY);
			imgView.setClickable(true);
			slideImages.add(imgView);

			
			// displayImage loads the picture in the background and sets it on imgView when it is
			// ready, so pages exist before their pictures do.
			imageLoader.displayImage(slideBean.getImageUrl(), imgView, ImageLoaderUtil.getDisplayOptions());
			
			// 指定viewpager每一页单击事件
			imgView.setOnClickListener(new SlideClickListener(slideBean));
			
		}
		slideAdapter = new SlideAdapter(slideImages);
		viewPager.setAdapter(slideAdapter);
		
		// Set default shown slide
		viewPager.setCurrentItem(0);
		// slides must hold at least one entry, because the first dot is marked focused without a
		// size check, matching the page chosen by setCurrentItem(0).
		dotViews.get(0).setBackgroundResource(R.drawable.dot_focused);
		
		loadSlidesAsync();
		
	}
	
	/**
	 * 显示默认广告
	 */
	public void showDefaultSlides() {
		// defaultSlideImages holds the one default picture initViews puts in it; the pager shows
		// whatever that list holds when the adapter reads it.
		slideAdapter = new SlideAdapter(defaultSlideImages);
		viewPager.setAdapter(slideAdapter);
		
		loadSlidesAsync();
	}
	
	/**
	 * 开启线程
	 */
	private void loadSlidesAsync() {	
		// A new thread is made on every call, so calling showSlides or showDefaultSlides twice
		// starts a second one.
		SlideLoadThread slideLoadThread = new SlideLoadThread(this);
		slideLoadThread.start();
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// Null and empty both count as no data, so every resume retries until slides has entries;
		// after that, coming back to the screen sends no request.
		if (slides == null || slides.size() == 0) {
			requestSlides("");
		}
	}
	
	/**
	 * 请求广告数据
	 */
	public void requestSlides(String tag) {
		RequestParams params = new RequestParams();
		// The GET request is described only through parameter keys, the result goes to
		// SlideResultCallback, and tag is handed on to the requester.
		params.put("url", "http://app.example/mobileapp/zxhelper.php?action=getslide");
		params.put("requestype", "get");
		new HttpRequester().request(params, new SlideResultCallback(this), this, tag);
	}
	
    /*
     * 自定义广告点击事件监听器
     */
    public class SlideClickListener implements View.OnClickListener {
    	
    	public SlideBean slide;
    	
    	
		SlideClickListener(SlideBean slide){
			this.slide = slide;
		}
		
		@Override
		public void onClick(View v) {
			MobclickAgent.onEvent(HomeActivity2.this, "index_jdt");
			// The type string is parsed as an int, so a non-numeric type throws
			// NumberFormatException. Types 1 and 3 switch MainTabActivity2 to tabs 1 and 2, type 2
			// opens YHJActivity, 13 opens PublicSendWebActivity with the slide's title and URL,
			// and other values do nothing.
			switch(Integer.parseInt(slide.getType())){
				case 1:
					MainTabActivity2.selectTab(1);
					break;
				case 2:
					ActivityNavigator.start(HomeActivity2.this, YHJActivity.class, null);
					break;
				case 3:
					MainTabActivity2.selectTab(2);
					break;
				case 13:
                    Intent intent =new Intent(HomeActivity2.this,PublicSendWebActivity.class);
                    // Appending an empty string turns a null title into the text null instead of a
                    // missing extra.
                    intent.putExtra("title",slide.getTitle()+"");
                    intent.putExtra("url", slide.getUrl());
					startActivity(intent);
					break;
			}
		}
    }
    
    /**
     * Pages are the ImageViews themselves. instantiateItem adds the view at the position and
     * returns it, isViewFromObject compares by identity, and destroyItem removes that same view.
     * The list is kept as given, so its size when getCount is called is the page count.
     */
    class SlideAdapter extends PagerAdapter {

    	private List<ImageView> images;
    	
    	public SlideAdapter(List<ImageView> images) {
    		this.images = images;
    	}
		
		@Override
		public int getCount() {
			return images.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (object == view);
		}
        @Override  
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(images.get(position));
        }
        @Override
        public Object instantiateItem(View container, int position) {
            ViewPager viewPager = ((ViewPager)container);
            viewPager.addView(images.get(position));
            return images.get(position);
        }
    
    }

    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    }
    
	/**
	 * 两次Back事件间隔超过2秒时提示，否则退出应用
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			// lastBackPressTime starts at 0, so the first press always shows the hint. After that,
			// a press 1500 ms after the last hint exits, while one 2500 ms after shows the hint
			// again and restarts the window.
			if (System.currentTimeMillis() - lastBackPressTime > 2000) {
				new ToastUtil(this, "再按一次退出");
				lastBackPressTime = System.currentTimeMillis();
			} else {
				// finish() closes this screen, then killProcess ends this app's process, so code
				// after it does not run.
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(0);
			}
			// Returning true consumes every back key-down here, so super.onKeyDown never sees it,
			// while other keys go to the default handling.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
