/*
 * Shows the card pictures passed in by the grid screen as full-size pages in a ViewPager, opening
 * at the page given by the "index" extra. The list under "data" is copied into this activity's own
 * list. A FragmentStatePagerAdapter then builds one BigPicFragment per page on demand.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.entity.bean.ZdPic;

import java.util.ArrayList;
import java.util.List;

public class ZxlcMpDetActivity extends TBaseActivity {

	private ImageService mImageFetcher;
	ViewPager mPager;
	PicPagerAdapter mAdapter;
	private List<ZdPic> pics;
	private int index;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zxlcmpdetactivity);
		actionBar.hide();
		mImageFetcher = AppServices.getInstance().getImageService(this);
		Intent b = getIntent();
		// Falls back to the first page when no index is passed.
		index = b.getIntExtra("index",0);
		pics = new ArrayList<ZdPic>();
		List<ZdPic> data = (List<ZdPic>) b.getExtras().getSerializable(
				"data");
		// A null or empty list gives a pager with no pages.
		if (data != null && data.size() > 0) {
			pics.addAll(data);
		}
		mPager = (ViewPager)findViewById(R.id.pager);
		mAdapter = new PicPagerAdapter(getSupportFragmentManager(), pics, mImageFetcher);
		mPager = (ViewPager)findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		// Set after the adapter so the pages to jump to exist.
		mPager.setCurrentItem(index);
		findViewById(R.id.btn_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		findViewById(R.id.btn_right).setVisibility(View.GONE);
	}

	/**
	 * Left empty because onCreate does all setup.
	 */
	@Override
	public void initView() {
		
	}

	@Override
	public void initData() {
		
	}


	/**
	 * The state adapter keeps fragments only for pages near the current one and rebuilds the
	 * others when needed.
	 */
	public class PicPagerAdapter extends FragmentStatePagerAdapter {
		List<ZdPic> pics;
		private ImageService imageFetcher;
		public PicPagerAdapter(FragmentManager fm,List<ZdPic> items,
				ImageService imageFetcher) {
			super(fm);
			this.pics = items;
			this.imageFetcher = imageFetcher;
		}

		@Override
		public int getCount() {
			return pics.size();
		}

		@Override
		public Fragment getItem(int position) {
			// A new fragment is made for each requested position from the shared list.
			return new BigPicFragment(pics.get(position),imageFetcher);
		}
		
	}
}
