/*
 * Supplies a ViewPager with a ready-made list of page views. Each position adds the view at that
 * index to the pager and returns that view as the page key, and destroyItem removes the same view
 * again.
 */
package com.lorvelia.steward.ui.guide;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 引导界面Adapter
 *
 */
public class GuidePagerAdapter extends PagerAdapter {
	private ArrayList<View> views;
	
	public GuidePagerAdapter(){}

	public GuidePagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return views.size();
	}
	
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}
	
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		((ViewPager) container).addView(views.get(position), 0);
		return views.get(position);
	}
	
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}
}
