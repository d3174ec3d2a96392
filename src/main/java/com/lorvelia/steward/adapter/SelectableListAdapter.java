/*
 * Shows items as plain text rows with a check icon on selected ones. The selection is kept in an
 * insertion-ordered map capped at maxNum entries, where adding past the cap drops the oldest
 * selection. A click listener passed through wrapItemClickListener toggles the clicked item, then
 * calls the wrapped listener, then redraws. Items are keyed by equals and hashCode, so equal items
 * share one selection state.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectableListAdapter<T> extends BaseAdapter {

	private Context context;

	/**
	 * Holds the maximum count; a value of 1 also switches toggleSelection to single choice.
	 */
	private int mode;

	private List<T> items;

	private LinkedHashMap<T, SelectedItem<T>> selected;

	public SelectableListAdapter(Context context, int maxNum, List<T> items) {
		this.context = context;
		this.mode = maxNum;
		this.items = items;

		this.selected = new BoundedLinkedHashMap<T>(mode);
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
		return position;
	}

	public void toggleSelection(int position, T item) {
		// Single choice: clicking the selected item keeps it selected, and clicking another one
		// evicts the old one through the cap of 1.
		if (mode == 1) {
			if (!selected.containsKey(item)) {
				selected.put(item, new SelectedItem<T>(position, item));
			}
		} else {
			if (selected.containsKey(item)) {
				selected.remove(item);
			} else {
				// With a cap of 3, selecting A, B and C and then D drops A.
				selected.put(item, new SelectedItem<T>(position, item));
			}
		}
	}

	public int[] getSelectedPositions() {
		// Positions come in selection order, as recorded when each item was picked; they are not
		// updated if the list changes later.
		int[] positions = new int[selected.values().size()];
		int i = 0;
		for (SelectedItem<T> item : selected.values()) {
			positions[i] = item.position;
			i += 1;
		}
		return positions;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = convertView;
		// Rows are TextViews built in code, and the cast below assumes any recycled view is one
		// too.
		if (itemView == null) {
			itemView = createItemView();
		}
		T item = items.get(position);
		TextView textView = (TextView) itemView;
		textView.setText(item.toString());
		if (selected.containsKey(item)) {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.icon_selected, 0);
		} else {
			textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
		}
		return itemView;
	}

	private TextView createItemView() {
		Resources resources = context.getResources();
		TextView textView = new TextView(context);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		textView.setTextColor(0xff333333);
		int m = resources
				.getDimensionPixelSize(R.dimen.main_margin_12);
		textView.setPadding(m, 0, m, 0);
		textView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, resources
						.getDimensionPixelSize(R.dimen.item_height)));
		textView.setGravity(Gravity.CENTER_VERTICAL);
		return textView;
	}

	public OnItemClickListener wrapItemClickListener(
			final OnItemClickListener l) {
		OnItemClickListener listener = new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The item is toggled before forwarding so that the wrapped listener sees the new
				// selection.
				toggleSelection(position, items.get(position));
				if (l != null) {
					l.onItemClick(parent, view, position, id);
				}
				notifyDataSetChanged();
			}
		};
		return listener;
	}

	private static class SelectedItem<T> {
		private int position;

		private T item;

		private SelectedItem(int position, T item) {
			this.position = position;
			this.item = item;
		}
	}

	public static class BoundedLinkedHashMap<T> extends
			LinkedHashMap<T, SelectedItem<T>> {
		private int maxSize;

		public BoundedLinkedHashMap(int maxSize) {
			this.maxSize = maxSize;
		}

		@Override
		protected boolean removeEldestEntry(Map.Entry<T, SelectedItem<T>> entry) {
			// Checked after each put; with maxSize 0 even the entry just added is removed, so
			// nothing stays selected.
			return size() > maxSize;
		}
	}
}
