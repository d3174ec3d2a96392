/*
 * Shows filter options of mixed types as text lines; the list starts empty and receives its
 * options through setData.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.CityItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The options of one company filter: Area options (budget) or CityItem options (service, scale).
 */
public class SubFilterAdapter extends TextListAdapter<Object> {

    public SubFilterAdapter(Context context) {
        super(context, null, R.layout.common_select_type, R.id.txt_type);
    }

    @SuppressWarnings("unchecked")
    public void setData(ArrayList<?> data) {
        // The cast only silences the generics warning; element types are not checked here.
        setItems((List<Object>) data);
    }

    @Override
    protected String textOf(Object item) {
        // Anything that is not an Area is cast to CityItem, so any other type throws
        // ClassCastException.
        return item instanceof Area ? ((Area) item).name : ((CityItem) item).getName();
    }
}
