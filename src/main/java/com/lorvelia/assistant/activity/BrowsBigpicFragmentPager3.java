/*
 * Shows every picture of every gallery group held by the application as one flat, swipeable
 * full-screen pager. The pager opens on the first picture of the group chosen by the caller.
 * onCreate flattens the groups through loadAllPics and addGroupPics, which also stamp each picture
 * with a description that the page listener later parses for its label. The same listener derives
 * the thumbnail URL of the current page into fields that the save and share buttons read. Save
 * copies that thumbnail from the image loader's disk cache into the root directory, and toggleBars
 * slides the top and bottom bars in and out together.
 */
package com.lorvelia.assistant.activity;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvelia.app.To8toApplication;
import com.lorvelia.assistant.activity.view.ImageZoomViewPager;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.GalleryPic;
import com.lorvelia.bean.PicGroup;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.ShareUtil;
import com.lorvelia.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 图库效果图大图
 */
public class BrowsBigpicFragmentPager3 extends android.support.v4.app.FragmentActivity implements
		View.OnClickListener {
	/**
	 * Flat list of all pictures in group order; the adapter is given this same list object, so it
	 * must be filled before setAdapter runs.
	 */
	List<GalleryPic> pics;
	/**
	 * Picture on the selected page, set by onCreate and by the page listener; the save and share
	 * buttons build their URLs from it.
	 */
	GalleryPic currentPic;
	/**
	 * Thumbnail URL of the selected picture; it is static, so it is shared by every instance of
	 * this activity.
	 */
	static String imageUrl;
	Area searchFilter;
	int pageNum = 1;
	RelativeLayout topBar;
	LinearLayout bottomBar;
	private PopupWindow yuyuePopup;
	private ImageLoader imageLoader;
	private ProgressDialog loadingDialog;
	private Button backButton;
	private EditText phoneEdit;
	private Button saveButton;
	private LinearLayout shareLayout;
	private LinearLayout yuyueLayout;
	/**
	 * Static like imageUrl, so it holds the label view of the most recently created instance.
	 */
	static TextView messageView;
	private String currentPath;
	private PopupWindow popupWindow;

	com.lorvelia.assistant.activity.view.ImageZoomViewPager pager;
	PicPagerAdapter adapter;
	List<PicGroup> resultGroups;
	/**
	 * 起始的套
	 */
	private int startIndex;
	/**
	 * 图片在所有图的位置（从0开始）
	 */
	private int currentIndex;
	/**
	 * 起始套的第一页
	 */
	private int startPage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_bigpic3);
		imageLoader = ImageLoaderUtil.getImageLoader();
		Intent intent = getIntent();
		// This is the application's own list object, so the restore step below also changes the
		// list the application holds.
		resultGroups = To8toApplication.getInstance().picGroups;
		searchFilter = (Area) intent.getSerializableExtra("serchfilter");
		startIndex = intent.getIntExtra("index", 0);
		startPage = intent.getIntExtra("p", 0);
		loadingDialog = new ProgressDialog(this);
		loadingDialog.setMessage("加载中...");
		backButton = (Button) findViewById(R.id.btn_back);
		saveButton = (Button) findViewById(R.id.btn_save);
		shareLayout = (LinearLayout) findViewById(R.id.iv_shard);
		yuyueLayout = (LinearLayout) findViewById(R.id.iv_yuyue);
		messageView = (TextView) findViewById(R.id.tv_message);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		shareLayout.setOnClickListener(this);
		yuyueLayout.setOnClickListener(this);
		topBar = (RelativeLayout) findViewById(R.id.relative_top);
		bottomBar = (LinearLayout) findViewById(R.id.linear_buttom);

		messageView.setText("");
		pics = new ArrayList<GalleryPic>();
		// Runs before the restore branch, so currentIndex comes from the groups as they are at
		// this point; if startIndex matches no group, currentIndex stays 0.
		loadAllPics();
		// 处理重启的情况
		if (null != savedInstanceState) {
			// Replaces the freshly flattened list with the saved one; the keys must match those
			// written in onSaveInstanceState.
			pics.clear();
			pics.addAll((List<GalleryPic>) savedInstanceState
					.getSerializable("pics"));
			resultGroups.clear();
			resultGroups.addAll((List<PicGroup>) savedInstanceState
					.getSerializable("xiaoguotus"));
		}
		adapter = new PicPagerAdapter(getSupportFragmentManager(), pics);
		pager = (ImageZoomViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			// Recomputes the label and thumbnail URL for the newly selected page; onCreate repeats
			// the same steps for the initial page.
			public void onPageSelected(int arg0) {
				currentIndex = arg0;
				// 设置套内页数
				String desc = pics.get(currentIndex).getDescription();
				// Example: for the third of five pictures in group 2 the description is
				// 第3张/本套共5张2; splitting on / gives 本套共5张2, and splitting that on 张 leaves 2, the
				// group index.
				String pageString = desc.split("/")[1].split("张")[1];
				// Shows the description up to and including its last 张, which drops the appended
				// group index and gives 第3张/本套共5张 in the example above.
				messageView.setText(desc.subSequence(0,
						desc.lastIndexOf("张") + 1));
				currentPic = pics.get(currentIndex);
				String path = currentPic.getPath();
				// Drops the first character of the path and inserts _t before every dot, so
				// /a/b.jpg becomes a/b_t.jpg, which is appended to the image host prefix.
				imageUrl = "http://pic.decor-app.example/"
						+ path.substring(1, path.length()).replace(".", "_t.");
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		// Opens on the first picture of the starting group, as found by loadAllPics.
		pager.setCurrentItem(currentIndex);
		// Keeps two pages on each side of the current one alive.
		pager.setOffscreenPageLimit(2);
		// Requires at least one picture, because pics.get throws when the flattened list is empty.
		String desc = pics.get(currentIndex).getDescription();
		String pageString = desc.split("/")[1].split("张")[1];
		messageView.setText(desc
				.subSequence(0, desc.lastIndexOf("张") + 1));
		currentPic = pics.get(currentIndex);
		String path = currentPic.getPath();
		imageUrl = "http://pic.decor-app.example/"
				+ path.substring(1, path.length()).replace(".", "_t.");
	}

	@TargetApi(Build.VERSION_CODES.FROYO)
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_save: {
			com.umeng.analytics.MobclickAgent.onEvent(this, "tk_detail_sc");
			// 如果SD卡已安装
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				// Both directories are created with mkdir, which makes only the last path level,
				// so their parents must already exist.
				File cacheFile = new File(ApiUrls.cacheDir);
				if (!cacheFile.exists()) {
					cacheFile.mkdir();
				}
				File rootFile = new File(ApiUrls.rootDir);
				if (!rootFile.exists()) {
					rootFile.mkdir();
				}
				// Uses the same thumbnail path as imageUrl without the host prefix; the disk cache
				// lookup below uses the same full URL that the pager computes.
				currentPath = currentPic.getPath();
				currentPath = currentPath.substring(1, currentPath.length())
						.replace(".", "_t.");
				File imageFile = ImageLoaderUtil.getImageLoader().getDiskCache()
						.get("http://pic.decor-app.example/" + currentPath);
				// Copies only when the thumbnail is already in the loader's disk cache; otherwise
				// break leaves the switch with nothing saved.
				if (!imageFile.exists()) {
					@SuppressWarnings("unused")
					ToastUtil toastUtil = new ToastUtil(this, "图片尚未加载完毕，请稍后再试");
					break;
				}
				// 提取图片名
				String imagename = currentPath.substring(
						currentPath.lastIndexOf("/") + 1, currentPath.length());
				// 复制文件至根目录
				NetworkUtil dl = new NetworkUtil();
				dl.copyFile(
						ImageLoaderUtil
								.getImageLoader()
								.getDiskCache()
								.get("http://pic.decor-app.example/" + currentPath)
								.getPath(), ApiUrls.rootDir + "/" + imagename);

				@SuppressWarnings("unused")
				ToastUtil toastUtil = new ToastUtil(this, "已保存至"
						+ ApiUrls.rootDir + "/" + imagename);
				// Asks the media scanner to index the copied file so that gallery apps can list
				// it.
				Uri uri = Uri.parse("file://" + ApiUrls.rootDir + "/"
						+ imagename);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						uri));
			}
			// When external storage is not mounted, the click only records the analytics event.
			break;
		}
		case R.id.iv_shard: {
			com.umeng.analytics.MobclickAgent.onEvent(this, "tk_detail_share");
			// Shares the thumbnail URL, derived the same way as in onPageSelected.
			String path = currentPic.getPath();
			String imgurl = "http://pic.decor-app.example/"
					+ path.substring(1, path.length()).replace(".", "_t.");
			ShareUtil.share(this, imgurl, "装修管家",
					"在安居家《装修管家》发现这张效果图，很喜欢，分享给大家。http://xiaoguotu.decor-app.example");
			break;
		}
		case R.id.iv_yuyue: {
			com.umeng.analytics.MobclickAgent.onEvent(this, "tk_detail_mfbj");
			// Opens the in-app web page for a free design request, with ApiUrls.fromCode appended
			// as the app_from parameter.
			Intent webIntent = new Intent(this, PublicSendWebActivity.class);
			webIntent.putExtra("title", "申请免费设计");
			webIntent
					.putExtra("url",
							"http://decor-app.example/mobileapp/freeapply.php?sid=77&app_from="
									+ ApiUrls.fromCode);
			startActivity(webIntent);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * State-saving adapter over the activity's flat list. Pages far from the current one are
	 * destroyed and rebuilt on return, and each getItem call builds a new fragment for that
	 * picture.
	 */
	public class PicPagerAdapter extends android.support.v4.app.FragmentStatePagerAdapter {

		List<GalleryPic> pics;

		public PicPagerAdapter(FragmentManager fm,
				List<GalleryPic> pics) {
			super(fm);
			this.pics = pics;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Fragment getItem(int position) {
			return new GalleryPicFragment(pics.get(position));
		}
	}

	/**
	 * 遍历列表图片所有大图
	 */
	public void loadAllPics() {
		// Counts groups from 0 so the count can be compared with startIndex and stamped into each
		// description.
		int groupIndex = 0;
		for (PicGroup group : resultGroups) {
			// Before the matching group is added, pics.size() is the flat position of its first
			// picture. With groups of 4 and 3 pictures and startIndex 1, currentIndex becomes 4.
			if (groupIndex == startIndex) {
				currentIndex = pics.size();
			}
			addGroupPics(group, groupIndex);

			groupIndex++;
		}
	}

	/**
	 * 添加一组图
	 * 
	 * @param group
	 * @param groupIndex
	 */
	public void addGroupPics(PicGroup group, int groupIndex) {
		// Appends the group's pictures in order and overwrites each description with its 1-based
		// position, the group size and groupIndex; onPageSelected relies on this exact layout.
		int total = group.getPics().size();
		int index = 1;
		for (final GalleryPic gp : group.getPics()) {
			pics.add(gp);
			gp.setDescription("第" + index + "张/本套共" + total + "张" + groupIndex);
			index++;
		}
	}

	private void initYuyuePopup() {
		View layout = getLayoutInflater().inflate(R.layout.popu_yuyue, null);

		// Alpha 0 makes the popup layout's own background fully transparent.
		layout.getBackground().setAlpha(0);
		ImageView delView = (ImageView) layout.findViewById(R.id.iv_del);
		Button shenqing = (Button) layout.findViewById(R.id.btn_shenqing);
		Button canBuy = (Button) layout.findViewById(R.id.btn_zixun);
		phoneEdit = (EditText) layout.findViewById(R.id.et_phone);
		phoneEdit.setKeyListener(new com.lorvelia.util.NumericKeyListener());
		// The popup's buttons report their clicks to this activity's onClick.
		delView.setOnClickListener(this);
		shenqing.setOnClickListener(this);
		canBuy.setOnClickListener(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = (int) (304 * (dm.scaledDensity + 0.5f));
		// Replaces the value above with 310 dp converted to pixels and rounded, giving 620 at
		// density 2.0.
		width = (int) (310 * getResources().getDisplayMetrics().density + 0.5f);
		int height = (int) (163 * (dm.scaledDensity + 0.5f));
		// The popup width is fixed and its height wraps the content.
		yuyuePopup = new PopupWindow(layout, width,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		yuyuePopup.setFocusable(true);
		yuyuePopup.setOutsideTouchable(true);

		// 设置出入动画
		yuyuePopup.setAnimationStyle(R.style.PopupAnimation);
	}

	public void toggleBars() {

		// The bottom bar's visibility stands for both bars; if it is INVISIBLE, neither branch
		// runs.
		if (bottomBar.getVisibility() == View.GONE) {
			bottomBar.setVisibility(View.VISIBLE);
			topBar.setVisibility(View.VISIBLE);
			Animation anim2in = AnimationUtils.loadAnimation(this,
					R.anim.push_buttom_in2);
			Animation anim2intop = AnimationUtils.loadAnimation(this,
					R.anim.push_top_in2);
			bottomBar.setAnimation(anim2in);
			// setFillAfter keeps each bar at the animation's end position once the animation
			// finishes.
			anim2in.setFillAfter(true);
			anim2in.start();
			topBar.setAnimation(anim2intop);
			anim2intop.setFillAfter(true);
			anim2intop.start();
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) bottomBar
					.getLayoutParams();
			// Resets the margins that the hide branch pushed off-screen, so both bars lay out at
			// the edges again.
			topParams.bottomMargin = 0;
			bottomBar.setLayoutParams(topParams);

			RelativeLayout.LayoutParams topParams2 = (RelativeLayout.LayoutParams) topBar
					.getLayoutParams();
			topParams2.topMargin = 0;
			topBar.setLayoutParams(topParams2);

		} else if (bottomBar.getVisibility() == View.VISIBLE) {
			Animation anim2out = AnimationUtils.loadAnimation(this,
					R.anim.push_buttom_out2);
			Animation anim2outtop = AnimationUtils.loadAnimation(this,
					R.anim.push_top_out2);
			bottomBar.setAnimation(anim2out);
			topBar.setAnimation(anim2outtop);
			anim2out.setFillAfter(true);
			anim2out.start();
			anim2outtop.setFillAfter(true);
			anim2outtop.start();
			RelativeLayout.LayoutParams topParams = (RelativeLayout.LayoutParams) bottomBar
					.getLayoutParams();
			// Moves the bottom bar 72 raw pixels (not dp) past the edge before hiding it; the top
			// bar instead uses 45 dp converted to pixels.
			topParams.bottomMargin = -72;
			bottomBar.setLayoutParams(topParams);
			bottomBar.setVisibility(View.GONE);
			RelativeLayout.LayoutParams topParams2 = (RelativeLayout.LayoutParams) topBar
					.getLayoutParams();
			topParams2.topMargin = -NetworkUtil.dp2px(this, 45.0F);
			topBar.setLayoutParams(topParams2);
			topBar.setVisibility(View.GONE);
		}

	}

	public void finish() {
		super.finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume and onPause pair the analytics session and page tracking under the same page
		// name.
		com.umeng.analytics.MobclickAgent.onResume(this);
		com.umeng.analytics.MobclickAgent.onPageStart("图库详情");
	}

	@Override
	protected void onPause() {
		super.onPause();
		com.umeng.analytics.MobclickAgent.onPause(this);
		com.umeng.analytics.MobclickAgent.onPageEnd("图库详情");
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The casts require both list implementations to be Serializable; onCreate reads these two
		// keys back.
		outState.putSerializable("pics", (Serializable) pics);
		outState.putSerializable("xiaoguotus", (Serializable) resultGroups);
	}

	public Handler handler = new Handler() {
		// 该方法运行在UI线程中
		public void handleMessage(android.os.Message msg) {
		}
	};
}
