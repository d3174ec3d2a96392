/*
 * Lists districts by name in the filter's select rows and marks the row at selectedPosition as
 * selected after the shared text binding.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.District;

/**
 * The districts of the coupon filter, the chosen one marked by its name or its position.
 */
public class DistrictListAdapter extends TextListAdapter<District> {

    /**
     * -1 marks no row, since no position is negative.
     */
    private int selectedPosition = -1;

    public DistrictListAdapter(Context context) {
        super(context, null, R.layout.common_select_type, R.id.txt_type);
    }

    /**
     * Takes effect on the next bind; notifyDataSetChanged is needed to redraw the marked row.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected String textOf(District item) {
        return item.getName();
    }

    @Override
    public void bindView(android.widget.TextView holder, District item, int position) {
        super.bindView(holder, item, position);
        if (position == selectedPosition) {
            holder.setSelected(true);
        }
    }
}
