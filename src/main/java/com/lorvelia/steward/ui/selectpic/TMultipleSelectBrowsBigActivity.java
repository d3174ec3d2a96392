/*
 * Shows a list of LocalFile pictures full screen in a ViewPager and lets the user mark or unmark
 * each one, up to a maximum count. The list is one of PicListHolder's static lists, chosen by
 * whether the Intent has a "preview" extra, and the selected flags are changed on those shared
 * objects, so the caller sees the selection through the list itself. Each page is a
 * BigImageFragment built by ImagePagerAdapter. The field position, updated by the page listener,
 * tells the check-mark listener which picture to toggle. The activity returns only a "done"
 * boolean.
 */
package com.lorvelia.steward.ui.selectpic;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.custom.ActionBarLayout;
import com.lorvelia.steward.entity.LocalFile;
import com.lorvelia.steward.TBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择文件夹中 的图片 浏览界面 （预览图片）
 *
 */

public class TMultipleSelectBrowsBigActivity extends TBaseActivity implements OnClickListener {

	private ViewPager mPager;
	private TextView okBtn;
	private ActionBarLayout customActionBar;
	/**
	 * Holds the same list object as PicListHolder once onCreate has chosen it, so flag changes go
	 * straight into the shared list.
	 */
	private List<LocalFile> url_list;
	private String title;
	/**
	 * Index of the picture now shown. It is used by both the page listener and the check-mark
	 * listener.
	 */
	private int position;
	private ImageView imgSelected;
	/**
	 * Count of selected pictures shown on the confirm button. It starts from the "selectedNumber"
	 * extra and is then changed by one on each toggle.
	 */
	private int number;
	private List<Integer> selectpositions;
	private int size;
	private ImagePagerAdapter mAdapter;
	private int maxNumber;
	private MenuItem menuItem;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.browsepic);
		actionBar.hide();
		// The click listener below reads the url_list field at click time, so it acts on the
		// shared list assigned further down, not on this empty placeholder.
		url_list = new ArrayList<LocalFile>();
		Bundle extras = getIntent().getExtras();
		imgSelected = (ImageView) findViewById(R.id.mkimg);
		imgSelected.setOnClickListener(new OnClickListener() {// 点击选中的操作

					@Override
					public void onClick(View v) {
						// A click is ignored when the list is empty or position is out of range.
						if (url_list.size() != 0
								&& position < url_list.size()) {
							if (url_list.get(position).isHaselected()) {// 是选中的则取消选中
								url_list.get(position).setHaselected(false);
								imgSelected
										.setImageResource(R.drawable.pic_selecte_normal);
								number--;
							} else {
								// Only a new selection is capped. For example, with maxNumber 9
								// and number 9, selecting shows the toast and returns unchanged,
								// while unselecting lowers number to 8.
								if (number == maxNumber) {
									Toast.makeText(context, "最多可选择"
											+ maxNumber + "张", Toast.LENGTH_SHORT)
											.show();
									return;
								}
								url_list.get(position).setHaselected(true);
								imgSelected
										.setImageResource(R.drawable.pic_selected);
								number++;
							}
							reFreshNumber();
						}
					}
				});
		Intent intent = getIntent();
		if (intent != null) {

			// Only the presence of "preview" matters, not its value. Both branches read "position"
			// with a default of 0.
			if (intent.hasExtra("preview")) {// //预览图集合
				url_list = PicListHolder.previewList;
				position = intent.getIntExtra("position", 0);
			} else {// 筛选后选中的集合
				url_list = PicListHolder.selectedList;
				position = intent.getIntExtra("position", 0);
			}
			// Missing extras default to a maximum of 1 and a current count of 1.
			maxNumber = intent.getIntExtra("maxnumber", 1);
			number = intent.getIntExtra("selectedNumber", 1);
			if (url_list != null) {
				size = url_list.size();
				mPager = (ViewPager) findViewById(R.id.pager);
				mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
						url_list, imageLoader);
				mPager = (ViewPager) findViewById(R.id.pager);
				mPager.setAdapter(mAdapter);
				Log.i("osmd", "p：" + position);
				// The pager starts on item 0, so only a later start page needs setCurrentItem.
				// This runs before the page listener is attached, so the check image for the start
				// page is set separately below.
				if (position > 0)
					mPager.setCurrentItem(position);
				mPager.setOnPageChangeListener(new OnPageChangeListener() {

					@Override
					public void onPageSelected(int page) {
						LocalFile localFile = url_list.get(page);
						// Moving position here makes the next tap on the check image toggle the
						// picture now on screen.
						position = page;
						Log.i("osmd", "position:" + position);
						if (url_list.get(page).isHaselected()) {
							imgSelected
									.setImageResource(R.drawable.pic_selected);
						} else
							imgSelected
									.setImageResource(R.drawable.pic_selecte_normal);
					}

					@Override
					public void onPageScrolled(int arg0, float arg1, int arg2) {

					}

					@Override
					public void onPageScrollStateChanged(int arg0) {

					}
				});
				// Keeps two pages on each side of the current one alive, so their fragments are
				// not rebuilt when the user swipes back.
				mPager.setOffscreenPageLimit(2);

				customActionBar = (ActionBarLayout) findViewById(R.id.customActionBar);
				okBtn = (TextView) customActionBar
						.findViewById(R.id.barConfirm);
				okBtn.setOnClickListener(this);
				// The label reads count over maximum, for example 3 and 9 give "3/9完成".
				okBtn.setText(number + "/" + maxNumber + "完成");
				customActionBar.setTitleText("预览图片");
				// Sets the check image for the starting picture, since onPageSelected did not fire
				// for the first jump.
				if (url_list.size() != 0 && position < url_list.size()
						&& url_list.get(position).isHaselected()) {
					imgSelected.setImageResource(R.drawable.pic_selected);
				} else
					imgSelected.setImageResource(R.drawable.pic_selecte_normal);
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.selectpic_preview, menu);
		menuItem = menu.findItem(R.id.done);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Rewrites the confirm label after number changes. okBtn is only set when onCreate found a
	 * list.
	 */
	public void reFreshNumber() {
		okBtn.setText(number + "/" + maxNumber + "完成");
	}

	@Override
	public void onClick(View v) {
		// The confirm button ends the screen with done set to true.
		finish(true);
	}

	/**
	 * Always returns RESULT_OK. The "done" extra tells the caller whether the user confirmed
	 * (true) or backed out (false). The selection itself travels in the shared list.
	 */
	public void finish(boolean done) {
		Intent i = new Intent();
		i.putExtra("done", done);
		this.setResult(Activity.RESULT_OK, i);
		
		finish();
	}

	/**
	 * One full-screen picture page. The LocalFile comes in through the fragment arguments as a
	 * Serializable under "data". The image service is held in a static field shared by every
	 * instance.
	 */
	public static class BigImageFragment extends Fragment {
		private static ImageService imageLoader;
		private ImageView imageView;
		LocalFile localFile;

		static BigImageFragment newInstance(LocalFile file,
				ImageService imageLoader) {
			BigImageFragment mBigImageFragment = new BigImageFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", file);
			mBigImageFragment.setArguments(bundle);
			// Static assignment, so the loader passed most recently is used by all pages.
			BigImageFragment.imageLoader = imageLoader;
			return mBigImageFragment;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			localFile = (LocalFile) (getArguments() != null ? getArguments()
					.getSerializable("data") : null);

		}

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle saveInstanceState) {

			View rootView = inflater.inflate(R.layout.multipleselectimgbig_item, container, false);
			imageView = (ImageView) rootView.findViewById(R.id.mbigimg);

			rootView.findViewById(R.id.delte).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
						}
					});

			if (localFile.getPath() != null
					&& !"".equals(localFile.getPath())) {
				// If the static loader was never set, the fragment falls back to the hosting
				// activity's imageLoader.
				if (imageLoader == null)
					imageLoader = ((TMultipleSelectBrowsBigActivity) getActivity()).imageLoader;
				imageLoader.display(imageView, "file://" + localFile.getPath());
			}

			return rootView;
		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			if (imageView != null) {
				// Drops the drawable so the destroyed page no longer references the bitmap.
				imageView.setImageDrawable(null);
			}

		}

		@Override
		public void onPause() {
			super.onPause();
		}

		@Override
		public void onResume() {
			super.onResume();
		}

		@Override
		public void onActivityCreated(Bundle arg0) {
			super.onActivityCreated(arg0);
		}

		@Override
		public void onSaveInstanceState(Bundle outState) {
			super.onSaveInstanceState(outState);
		}
	}

	/**
	 * Builds one BigImageFragment per LocalFile. getCount reads the list size on each call, so it
	 * follows the current length of the shared list.
	 */
	public static class ImagePagerAdapter extends FragmentPagerAdapter {
		List<LocalFile> files;
		ImageService imageLoader;

		public ImagePagerAdapter(FragmentManager fm, List<LocalFile> files,
				ImageService imageLoader) {
			super(fm);
			this.files = files;
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return files.size();
		}

		@Override
		public Fragment getItem(int position) {
			// FragmentPagerAdapter calls this only when no fragment for that position exists yet.
			// Existing pages are reused.
			return BigImageFragment
					.newInstance(files.get(position), imageLoader);
		}

	}

	@Override
	public void initData() {
	}

	@Override
	public void initView() {
	}

	@Override
	public void onBackPressed() {
		// Back returns done set to false, so the caller can tell it apart from confirm.
		finish(false);
		super.onBackPressed();
	}
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public boolean onSupportNavigateUp() {
		return super.onSupportNavigateUp();
	}
}
