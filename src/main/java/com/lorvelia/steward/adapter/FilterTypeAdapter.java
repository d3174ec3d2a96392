/*
 * Lists TBaseFilter options as text labels through BaseItemAdapter. createView inflates a row,
 * createHolder finds its label once, and bindHolder fills it in. The option whose type id and
 * value match the selected filter is drawn in the main color on a selected background. All others
 * are drawn in a muted color on an unselected background.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class FilterTypeAdapter extends BaseItemAdapter<FilterTypeAdapter.FilterHolder, TBaseFilter> {

    /**
     * Must be set before rows bind, because bindHolder dereferences it. A new value shows only
     * when rows are next bound.
     */
    private TBaseFilter selected;

    public void setSelected(TBaseFilter selected) {
        this.selected = selected;
    }

    public FilterTypeAdapter(Context context, List<TBaseFilter> data) {
        super(context, data);
    }

    @Override
    public FilterHolder createHolder(View convertView, TBaseFilter t, int position) {
        FilterHolder holder = new FilterHolder();
        holder.label = (TextView)convertView.findViewById(R.id.txt_type);
        // Despite its name, this value is the label height, and the params are applied to the
        // label itself.
        int padding = getContext().getResources().getDimensionPixelSize(R.dimen.filter_select_item_height);
        AbsListView.LayoutParams params =
            new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, padding);
        holder.label.setLayoutParams(params);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return inflater.inflate(R.layout.common_select_type, null);
    }

    @Override
    public void bindHolder(FilterHolder holder, TBaseFilter t, int position) {
        holder.label.setText(t.getValue());
        if (t.getTypeId().equals(selected.getTypeId()) && t.getValue().equals(selected.getValue())) {
            holder.label.setTextColor(getContext().getResources().getColor(R.color.main_color));
            holder.label.setBackgroundResource(R.drawable.common_selected_corner);
        } else {
            holder.label.setTextColor(getContext().getResources().getColor(R.color.main_color_7));
            holder.label.setBackgroundResource(R.drawable.common_unselect_corner);
        }
    }

    static class FilterHolder {
        TextView label;
    }
}
