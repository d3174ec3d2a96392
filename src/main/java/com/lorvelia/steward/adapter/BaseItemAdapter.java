/*
 * A list adapter in which subclasses only inflate a row, build a holder for its child views and
 * fill it from one item. getView inflates and builds a holder only when no recycled view is
 * offered, stores the holder in the view's tag and reads it back on reuse, then binds on every
 * call. The build and bind steps each run through a chain of overridable methods, so a subclass
 * may override any one link. All rows are assumed to share one layout.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * BaseAdapter的一个基础实现类，可以让getView方法逻辑更方便简洁。采用此类的前提是所有的items是同构的。
 */
public abstract class BaseItemAdapter<T, K> extends BaseAdapter {

	private Context context;

	private LayoutInflater inflater;

	private List<K> items;

	public BaseItemAdapter(Context context, List<K> items) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an item when the list changes.
		return position;
	}

	public K getItemAt(int position) {
		return items.get(position);
	}

	public List<K> getItems() {
		return items;
	}

	public void setItems(List<K> items) {
		// Swaps the list reference only; getCount and getView read the new list from their next
		// call.
		this.items = items;
	}

	@Override
	@SuppressWarnings("unchecked")
	public View getView(int position, View convertView, ViewGroup parent) {
		K item = null;
		// A position past the list's end leaves item null, and the hooks below receive null.
		if (position < items.size()) {
			item = items.get(position);
		}

		T holder;
		View contentView = convertView;
		if (contentView == null) {
			contentView = createView(inflater, parent, position);
			holder = createViewHolder(contentView, item, position);
			// No tag is stored when createView or the holder returns null, so a later reuse of
			// that view reads a null holder.
			if (contentView != null && holder != null) {
				contentView.setTag(holder);
			}
		} else {
			// This unchecked cast holds only if every recycled view was made by this adapter's
			// createView.
			holder = (T) contentView.getTag();
		}
		bindView(holder, item, position);
		return contentView;
	}

	public Context getContext() {
		return context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	/**
	 * Subclasses name the holder and bind steps in several ways and override one name of each;
	 * each name here hands on to the next, so the one overridden is reached.
	 */
	public T createViewHolder(final View convertView,
			final K item, int position) {
		return createHolder(convertView, item, position);
	}

	public T createHolder(View convertView, K item, int position) {
		// End of the holder chain; a subclass that overrides neither holder method gets null, and
		// no tag is set.
		return null;
	}

	public abstract View createView(LayoutInflater inflater,
			ViewGroup parent, int position);

	public void bindView(T holder, K item, int position) {
		bindData(holder, item, position);
	}

	public void bindData(T holder, K item, int position) {
		bindHolder(holder, item, position);
	}

	public void bindHolder(T holder, K item, int position) {
		bindViewHolder(holder, item, position);
	}

	/**
	 * Last link of the bind chain; it does nothing unless overridden.
	 */
	public void bindViewHolder(T holder, K item, int position) {
	}
}
