package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.Area;

/**
 * An option picked in the picture list's filter popup (type 1 space, 2 style, 3 layout, 4 house
 * shape): the popup closes and the list loads again with it.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

    private final PictruesActivity3 activity;
    private final int type;

    FilterItemClickListener(PictruesActivity3 activity, int type) {
        this.activity = activity;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area option = (Area) parent.getItemAtPosition(position);
        activity.popupWindow.dismiss();
        activity.applyFilter(type, option.getDisplayName(), String.valueOf(option.id));
    }
}
