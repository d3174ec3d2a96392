/*
 * Base for pagers whose pages come from a list. instantiateItem calls the subclass's createView
 * with a shared inflater, then bindView with the page position, and adds the result to the
 * container. destroyItem removes that view again.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class TemplatePagerAdapter<T> extends PagerAdapter{

	private LayoutInflater inflater;
	private List<T> items;
	protected TemplatePagerAdapter(Context context, List<T> items) {
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		// The list must not be null here, although getItem returns null for a null list.
		return items.size();
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View v = createView(inflater);
		bindView(v, position);
		container.addView(v);
		return v;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	public abstract View createView(LayoutInflater inflater);
	
	public abstract void bindView(View v, int position);
	
	public T getItem(int position) {
		return items != null ? items.get(position):null;
	}
}
