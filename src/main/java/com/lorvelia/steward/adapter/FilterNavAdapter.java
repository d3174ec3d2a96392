/*
 * Renders a navigation list of filters, each row showing the filter value and the number of
 * matching items looked up in a map keyed by type id. Only rows with a nonzero count are clickable
 * and report their position to OnNavItemClickListener. Text color marks the selected filter and
 * dims filters that have no items.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;

import java.util.List;
import java.util.Map;

public class FilterNavAdapter extends BaseAdapter {

	private Map<String, Integer> typeCounts;
	private List<TBaseFilter> filters;
	private LayoutInflater inflater;
	private Context context;
	private OnNavItemClickListener listener;

	public FilterNavAdapter(Context context, List<TBaseFilter> filters,
			Map<String, Integer> typeCounts, OnNavItemClickListener listener) {
		inflater = LayoutInflater.from(context);
		this.typeCounts = typeCounts;
		this.filters = filters;
		this.context = context;
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int i) {
		return filters.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		// A new row is inflated on every call and the passed view is ignored.
		view = inflater.inflate(R.layout.locale_detaile_nav_item, null);

		TextView name = (TextView) view.findViewById(R.id.txt_progress_name);
		TextView count = (TextView) view.findViewById(R.id.txt_progress_count);
		View imgLine = view.findViewById(R.id.imgline);
		View bottomLine = view.findViewById(R.id.bottomline);
		name.setText(filters.get(position).getValue());
		// A nonzero count shows as "(n篇)", for example "(3篇)", and makes the row clickable; a
		// missing or zero count blanks the text and removes the click background.
		if (typeCounts.get(filters.get(position).getTypeId()) != null
				&& typeCounts.get(filters.get(position).getTypeId()) != 0) {
			view.setBackgroundResource(R.drawable.locale_navigation_list_selector);
			count.setText("("
					+ String.valueOf(typeCounts.get(filters.get(position)
							.getTypeId())) + "篇)");
			view.setClickable(true);
			view.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					listener.onItemClick(position);
				}
			});
		} else {
			count.setText("");
			view.setClickable(false);
			view.setBackgroundResource(R.color.transparent);
		}

		// The selected filter uses the main color and others use white.
		if (filters.get(position).isSelected()) {
			count.setTextColor(context.getResources().getColor(
					R.color.main_color));
			name.setTextColor(context.getResources().getColor(
					R.color.main_color));
		} else {
			count.setTextColor(Color.parseColor("#ffffff"));
			name.setTextColor(Color.parseColor("#ffffff"));
		}

		// This runs after the selection check, so a filter with no entry or a zero count shows the
		// dim color even when selected.
		if (!typeCounts.containsKey(filters.get(position).getTypeId())
				|| typeCounts.get(filters.get(position).getTypeId()) == 0) {
			count.setTextColor(context.getResources().getColor(
					R.color.main_color_2));
			name.setTextColor(context.getResources().getColor(
					R.color.main_color_2));
		}
		// Hides the top divider on the first row and the bottom divider on the last.
		if (position == 0) {
			imgLine.setVisibility(View.INVISIBLE);
		} else
			imgLine.setVisibility(View.VISIBLE);

		if (position == getCount() - 1) {
			bottomLine.setVisibility(View.INVISIBLE);
		} else
			bottomLine.setVisibility(View.VISIBLE);

		return view;
	}

	public interface OnNavItemClickListener {
		void onItemClick(int position);
	}
}
