/*
 * Shows plain filter names, each string as its own row in the select-type layout.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;

import java.util.List;

/**
 * The filter names of the company and expert searches.
 */
public class FilterNameAdapter extends TextListAdapter<String> {

    public FilterNameAdapter(Context context, List<String> names) {
        super(context, names, R.layout.common_select_type, R.id.txt_type);
    }

    /**
     * Swaps in a new list of names through setItems without a new adapter.
     */
    public void setData(List<String> data) {
        setItems(data);
    }

    @Override
    protected String textOf(String item) {
        // The string itself is the row text.
        return item;
    }
}
