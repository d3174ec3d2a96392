package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Area;

import java.util.List;

/**
 * The options of a site filter (house types), the chosen one marked.
 */
public class FilterAdapter extends TextListAdapter<Area> {

    public FilterAdapter(Context context) {
        super(context, null, R.layout.common_select_type, R.id.txt_type);
    }

    public void setData(List<Area> data) {
        setItems(data);
    }

    @Override
    protected String textOf(Area item) {
        return item.name;
    }
}
