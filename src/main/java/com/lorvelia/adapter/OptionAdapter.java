/*
 * Shows each option's name in a two-select row and marks the row selected when the option's
 * selected flag is set.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.OptionItem;

import java.util.List;

/**
 * The choices of an option list, the picked ones marked.
 */
public class OptionAdapter extends TextListAdapter<OptionItem> {

    public OptionAdapter(List<OptionItem> items, Context context) {
        super(context, items, R.layout.twoselect_item, R.id.title);
    }

    @Override
    protected String textOf(OptionItem item) {
        return item.name;
    }

    @Override
    public void bindView(android.widget.TextView holder, OptionItem item, int position) {
        super.bindView(holder, item, position);
        // Set on every bind, true or false, so a recycled row never keeps the mark of the option
        // it showed before.
        holder.setSelected(item.selected);
    }
}
