/*
 * Shows a list of TBaseFilter values, one text view per filter, reusing recycled rows.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class FilterAdapter extends BaseAdapter{

	private LayoutInflater inflater;
	
	private List<TBaseFilter> filters;

	public FilterAdapter(Context context, List<TBaseFilter> filters) {
		this.filters = filters;
		inflater = LayoutInflater.from(context);
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list shows no rows instead of failing.
		return filters != null ? filters.size():0;
	}

	@Override
	public Object getItem(int position) {
		return getFilter(position);
	}
	
	public TBaseFilter getFilter(int position) {
		// Returns null only for a null list; with a list, an out-of-range position throws from
		// List.get.
		return filters != null ? filters.get(position):null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflating with the parent but without attaching keeps the layout's own parameters,
			// and recycled rows only get new text.
			convertView = inflater.inflate(R.layout.text_view, parent, false);
		}
		TextView txt = (TextView) convertView.findViewById(R.id.text_view);
		txt.setText(getFilter(position).getValue());
		return convertView;
	}
	
	
}
