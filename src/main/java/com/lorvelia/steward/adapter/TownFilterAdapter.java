/*
 * Shows towns as selectable labels in a filter list and highlights the one set through
 * setSelectedTown. Selection is matched by town name, not by object identity, so a town with the
 * same name from another list still shows as selected.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.lorvelia.api.entity.config.TConfigTown;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class TownFilterAdapter extends BaseItemAdapter<TownFilterAdapter.TownFilterHolder, TConfigTown> {
    TConfigTown selectedTown;

    public TownFilterAdapter(Context context, List<TConfigTown> items) {
        super(context, items);
    }

    /**
     * Only stores the choice; rows show it after their next bind, such as after
     * notifyDataSetChanged.
     */
    public void setSelectedTown(TConfigTown town){
        this.selectedTown = town;

    }

    @Override
    public TownFilterHolder createHolder(View convertView, TConfigTown item, int position) {
        TownFilterHolder holder = new TownFilterHolder();
        holder.label = (TextView) convertView.findViewById(R.id.txt_type);
        int height = getContext().getResources().getDimensionPixelSize(R.dimen.filter_select_item_height);
        // Every label gets the same fixed height from the filter_select_item_height dimension.
        holder.label.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.common_select_type, null);
    }

    @Override
    public void bindData(TownFilterHolder holder, TConfigTown item, int position) {
        // A null selection marks every row unselected. Otherwise the selected town's name must be
        // non-null, since equals is called on it.
        if ((selectedTown == null) || (!selectedTown.getTownName().equals(item.getTownName()))) {
            holder.label.setTextColor(getContext().getResources().getColor(R.color.main_light_black));
            holder.label.setBackgroundResource(R.drawable.common_unselect_corner);
        } else {
            holder.label.setTextColor(getContext().getResources().getColor(R.color.main_color));
            holder.label.setBackgroundResource(R.drawable.common_selected_corner);
        }
        holder.label.setText(item.getTownName());
    }

    static class TownFilterHolder {
        TextView label;
    }
}
