/*
 * Shows a list of images passed in the intent extras in a zoomable pager, with a title and an "n
 * of total" indicator. currentPage is 1-based and is kept in step with the pager by the page
 * listener and by the left and right arrows. Each arrow moves one page and stops at the ends. Each
 * page fragment loads its image through a loader shared by all fragments when it resumes, and
 * clears it when paused.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.view.ImageZoomViewPager;
import com.lorvelia.bean.Filename;
import com.lorvelia.util.ImageLoaderUtil;
import com.lorvelia.util.photoview.PhotoView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class BrowsePic extends BaseActivity implements View.OnClickListener {
	private PhotoPagerAdapter adapter;
	List<Filename> filenames;
	TextView pageIndicator;
	int currentPage;
	int totalCount;
	private Button backButton;
	private TextView titleView;
	private String title;
	private ImageView rightArrow;
	private ImageView leftArrow;
	private ImageLoader imageLoader;
	private ImageZoomViewPager pager;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.browsepic);
		imageLoader = ImageLoaderUtil.getImageLoader();
		Bundle bundle = getIntent().getExtras();
		// The Filename entries arrive as a parcelable list, and totalCount is taken from its size.
		filenames = bundle.getParcelableArrayList("filename");
		// 页码从1开始
		currentPage = bundle.getInt("position") + 1;
		title = bundle.getString("title");
		totalCount = filenames.size();
		initViews();
		bindListeners();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.btn_left);
		titleView = (TextView) findViewById(R.id.title_tv);
		leftArrow = (ImageView) findViewById(R.id.iv_jt_zuo);
		rightArrow = (ImageView) findViewById(R.id.iv_jt_you);
		pageIndicator = (TextView) findViewById(R.id.tv_select_page);
		titleView.setText(title);
		// Example: position 0 in a list of 8 shows 1 of 8.
		pageIndicator.setText(currentPage + " of " + totalCount);
		pager = (ImageZoomViewPager) findViewById(R.id.pager);
		adapter = new PhotoPagerAdapter(getSupportFragmentManager(), filenames,
				imageLoader);
		pager.setAdapter(adapter);
		// Pager positions are 0-based, so the 1-based page number is converted back.
		pager.setCurrentItem(currentPage - 1);
		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			public void onPageSelected(int arg0) {
				currentPage = arg0 + 1;
				pageIndicator.setText(currentPage + " of " + totalCount);
			}

			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			public void onPageScrollStateChanged(int arg0) {
			}
		});
		pager.setOffscreenPageLimit(2);
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		rightArrow.setOnClickListener(this);
		leftArrow.setOnClickListener(this);
	}

	public void finish() {
		AppHelper.setCloseMode(5);
		AppHelper.onClose();
		super.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Hands the same loader to every fragment it creates; getItem runs only for positions that
	 * have no retained fragment.
	 */
	public static class PhotoPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
		ImageLoader imageLoader;
		List<Filename> filenames;

		public PhotoPagerAdapter(FragmentManager fm,
				List<Filename> filenames,
				ImageLoader imageLoader) {
			super(fm);
			this.filenames = filenames;
			this.imageLoader = imageLoader;
		}

		@Override
		public int getCount() {
			return filenames.size();
		}

		@Override
		public Fragment getItem(int position) {
			return PhotoFragment
					.newInstance(filenames.get(position), imageLoader);
		}

	}

	public static class PhotoFragment extends Fragment {
		/**
		 * Static, so the loader passed to the latest newInstance call is shared by every
		 * PhotoFragment.
		 */
		private static ImageLoader imageLoader;

		private PhotoView photoView;
		Filename filename;

		private TextView descriptionView;

		static PhotoFragment newInstance(Filename filename,
				ImageLoader il) {
			PhotoFragment f = new PhotoFragment();
			Bundle args = new Bundle();
			args.putSerializable("data", filename);
			f.setArguments(args);
			PhotoFragment.imageLoader = il;
			return f;
		}

		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			filename = (getArguments() != null ? (Filename) getArguments()
					.getSerializable("data") : null);
			// When the system recreates a fragment, newInstance is not called and the loader may
			// still be unset, so this falls back to the one from ImageLoaderUtil.
			if (imageLoader == null) {
				imageLoader = ImageLoaderUtil.getImageLoader();
			}
		}

		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View layout = inflater.inflate(R.layout.zuoyouitem, container,
					false);
			photoView = (PhotoView) layout.findViewById(R.id.mbigimg);
			descriptionView = (TextView) layout.findViewById(R.id.shuoming);
			// Hides the description line of the shared item layout for these pages.
			descriptionView.setVisibility(View.GONE);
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
			// Releases the image while the page is paused; onResume loads it again.
			photoView.setImageDrawable(null);
			super.onPause();
		}

		public void onResume() {
			// getFileName is used as the image URI, together with the common display options.
			imageLoader.displayImage(filename.getFileName(), photoView,
					ImageLoaderUtil.getDisplayOptions());
			super.onResume();
		}

	}

	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.btn_left:
			finish();
			break;
		case R.id.iv_jt_zuo:
			// The left arrow stops at page 1 and the right arrow at totalCount; the indicator is
			// updated here and again by onPageSelected once the pager moves.
			if (currentPage != 1) {
				currentPage--;
				pageIndicator.setText(currentPage + " of " + totalCount);
				pager.setCurrentItem(currentPage - 1);
			}
			break;
		case R.id.iv_jt_you:
			if (currentPage != totalCount) {
				currentPage++;
				pageIndicator.setText(currentPage + " of " + totalCount);
				pager.setCurrentItem(currentPage - 1);
			}
			break;
		default:
			break;
		}
	}
}
