/*
 * Shows FTWFileter entries as single text rows and marks selected ones by background colour. Each
 * getView call looks up the title view again and reads the name and selection state from the list
 * passed in.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.bean.FTWFileter;

import java.util.List;

public class FilterListAdapter extends BaseAdapter {

	List<FTWFileter> filters;
	Context context;
	LayoutInflater inflater;
	
	public FilterListAdapter(List<FTWFileter> data, Context context){
		filters = data;
		this.context = context;
		this.inflater = LayoutInflater.from(context);
	}
	@Override
	public int getCount() {
		return filters.size();
	}

	@Override
	public Object getItem(int position) {
		return filters.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are reused, so only a missing one is inflated.
		if(convertView == null){
			convertView = inflater.inflate(R.layout.twoselect_item, null);
		}
		TextView item = (TextView) convertView.findViewById(R.id.title);
		item.setText(filters.get(position).getName());
		// Both branches set a colour because a reused row may still carry the previous entry's
		// blue background.
		if(filters.get(position).isSelected()){
			item.setBackgroundColor(Color.BLUE);
		}else{
			item.setBackgroundColor(Color.WHITE);
		}
		return convertView;
	}

}
