/*
 * Full-screen pager for a list of decor pictures passed in the intent, starting at a given index.
 * The page listener keeps fileName in step with the selected picture. The save button copies the
 * file of that name from the cache directory into the root directory. Each page fragment loads its
 * image when resumed and clears it when paused, and a tap on a page toggles the semi-transparent
 * top bar through the hosting activity.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.app.AppHelper;
import com.lorvelia.bean.DecorPic;
import com.lorvelia.util.ApiUrls;
import com.lorvelia.util.NetworkUtil;
import com.lorvelia.util.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.List;

public class BrowsGongdipic2 extends BaseActivity implements View.OnClickListener {
	List<DecorPic> pics;
	ViewPager pager;
	GongdiPagerAdapter adapter;
	private RelativeLayout topBar;
	private Button backButton;
	private Button saveButton;
	/**
	 * Last path segment of the selected picture; the save button looks up this name in the cache
	 * directory.
	 */
	String fileName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gongdibigpic);
		backButton = (Button) findViewById(R.id.btn_back1);
		saveButton = (Button) findViewById(R.id.btn_save1);
		backButton.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		topBar = (RelativeLayout) findViewById(R.id.relative_top);
		// Alpha 125 out of 255 leaves the top bar about half transparent.
		topBar.getBackground().setAlpha(125);

		Intent intent = getIntent();
		// The pictures arrive serialized under dpics and must be present, because the adapter and
		// the lines below read the list directly.
		pics = (List<DecorPic>) intent.getSerializableExtra("dpics");
		pager = (ViewPager) findViewById(R.id.pager);
		adapter = new GongdiPagerAdapter(getSupportFragmentManager(), pics);
		pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		int currentIndex = intent.getIntExtra("index", 0);
		pager.setCurrentItem(currentIndex);
		// Computed here for the starting page because the page listener is attached only
		// afterwards.
		String path = pics.get(pager.getCurrentItem()).getPath();
		// Example: a/b/c.jpg gives c.jpg; a path with no slash is used whole, since lastIndexOf
		// returns -1 and the substring then starts at 0.
		fileName = path.substring(path.lastIndexOf("/") + 1, path.length());
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				String path = pics.get(arg0).getPath();
				fileName = path.substring(path.lastIndexOf("/") + 1,
						path.length());
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	/**
	 * Back presses reach this as well, because the default onBackPressed finishes the activity
	 * when no fragment back stack entry is popped.
	 */
	public void finish() {
		AppHelper.setCloseMode(5);
		AppHelper.onClose();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	public static class PicFragment extends Fragment {
		DecorPic pic;
		private PhotoView photoView;
		private TextView descriptionView;

		/**
		 * Passing the picture in the arguments bundle lets the framework recreate the fragment
		 * with the same picture after a restart.
		 */
		static PicFragment newInstance(DecorPic pic) {
			PicFragment f = new PicFragment();
			Bundle args = new Bundle();
			args.putSerializable("data", pic);
			f.setArguments(args);
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			pic = (DecorPic) (getArguments() != null ? getArguments().getSerializable("data")
					: null);
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View layout = inflater.inflate(R.layout.zuoyouitem, container,
					false);
			photoView = (PhotoView) layout.findViewById(R.id.mbigimg);
			descriptionView = (TextView) layout.findViewById(R.id.shuoming);
			// The tap handler casts the view's context to BrowsGongdipic2, so this fragment works
			// only when hosted there; a tap anywhere on the page toggles the top bar.
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					((BrowsGongdipic2) v.getContext()).toggleTopBar();
				}
			});
			return layout;
		}

		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
		}

		@Override
		public void onSaveInstanceState(Bundle bundle) {
			super.onSaveInstanceState(bundle);
		}

		@Override
		public void onPause() {
			// Drops the image while the page is off screen; onResume loads it again.
			photoView.setImageDrawable(null);
			super.onPause();
		}

		public void onResume() {
			// Reloads on every resume, so a page coming back after onPause cleared it shows its
			// image again.
			String url = "http://decor-app.example/pic/gongdi_pic/" + pic.getPath();
			ImageLoader.getInstance().displayImage(url, photoView);
			descriptionView.setText(pic.getDescription());
			super.onResume();
		}

	}

	/**
	 * Keeps every created fragment in the manager and calls getItem only for a position that has
	 * no fragment yet.
	 */
	public static class GongdiPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

		List<DecorPic> pics;

		public GongdiPagerAdapter(FragmentManager fm,
				List<DecorPic> pics) {
			super(fm);
			this.pics = pics;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Fragment getItem(int position) {
			return PicFragment.newInstance(pics.get(position));
		}
	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_back1:
			finish();
			break;
		case R.id.btn_save1: {
			// There are three outcomes before any copy: storage is not mounted, the cached file is
			// not there yet, or the copy goes ahead.
			if (!Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {

				Toast toast = Toast.makeText(this, "请插入sdcard", 2000);
				toast.show();
				break;
			}
			// The image must already be in the cache directory under its bare file name; otherwise
			// the user is asked to try again.
			File file = new File(ApiUrls.cacheDir + "/" + fileName);
			if (!file.exists()) {
				Toast toast = Toast.makeText(this, "图片未加载完成，请稍后再试", 1000);
				toast.show();
				break;
			}
			com.umeng.analytics.MobclickAgent.onEvent(this, "savepic");
			// 如果SD卡已安装
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Environment.getExternalStorageDirectory();
				// 复制文件至根目录
				NetworkUtil dl = new NetworkUtil();
				// Copies into the root directory under the same file name.
				dl.copyFile(ApiUrls.cacheDir + "/" + fileName, ApiUrls.rootDir
						+ "/" + fileName);

				Toast toast = Toast.makeText(this, "已保存至" + ApiUrls.rootDir + "/"
						+ fileName, 2000);
				toast.show();
				break;
			}
			// Reached only if storage stopped being mounted between the first check and this one.
			Toast toast = Toast.makeText(this, "sdcard不可用不能保存", 1500);
			toast.show();
			break;
		}
		default:
			break;
		}
	}

	public void toggleTopBar() {
		// Follows the same show and hide scheme as the gallery pager, but only the top bar moves,
		// and its hidden top margin is -72 raw pixels.
		if (topBar.getVisibility() == View.GONE) {
			topBar.setVisibility(View.VISIBLE);
			Animation anim2in = AnimationUtils.loadAnimation(this,
					R.anim.push_buttom_in2);
			Animation anim2intop = AnimationUtils.loadAnimation(this,
					R.anim.push_top_in2);
			anim2in.setFillAfter(true);
			anim2in.start();
			topBar.setAnimation(anim2intop);
			anim2intop.setFillAfter(true);
			anim2intop.start();
			RelativeLayout.LayoutParams topParams2 = (RelativeLayout.LayoutParams) topBar
					.getLayoutParams();
			topParams2.topMargin = 0;
			topBar.setLayoutParams(topParams2);

		} else if (topBar.getVisibility() == View.VISIBLE) {
			Animation anim2out = AnimationUtils.loadAnimation(this,
					R.anim.push_buttom_out2);
			Animation anim2outtop = AnimationUtils.loadAnimation(this,
					R.anim.push_top_out2);
			topBar.setAnimation(anim2outtop);
			anim2out.setFillAfter(true);
			anim2out.start();
			anim2outtop.setFillAfter(true);
			anim2outtop.start();
			RelativeLayout.LayoutParams topParams2 = (RelativeLayout.LayoutParams) topBar
					.getLayoutParams();
			topParams2.topMargin = -72;
			topBar.setLayoutParams(topParams2);
			topBar.setVisibility(View.GONE);
		}

	}
}
