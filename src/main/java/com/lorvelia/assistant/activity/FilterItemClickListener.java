package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.Area;

/**
 * An option picked in a filter popup: on the picture list (type 1 space, 2 style, 3 layout, 4
 * house shape) the popup closes and the list loads again with it; on the sample sites the house
 * type's name ("" for all) becomes the sites' keyword and their list loads again from the first
 * page.
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

    private final PictruesActivity3 pictures;
    private final int type;
    private final YbgdActivity sites;

    FilterItemClickListener(PictruesActivity3 activity, int type) {
        this.pictures = activity;
        this.type = type;
        this.sites = null;
    }

    FilterItemClickListener(YbgdActivity activity) {
        this.pictures = null;
        this.type = 0;
        this.sites = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area option = (Area) parent.getItemAtPosition(position);
        if (pictures != null) {
            pictures.popupWindow.dismiss();
            pictures.applyFilter(type, option.getDisplayName(), String.valueOf(option.id));
            return;
        }
        sites.typePopup.dismiss();
        sites.typeView.setText(option.getDisplayName());
        sites.filterAdapter.setSelectedName(option.getName());
        sites.keyword = option.id < 0 ? "" : option.getName();
        sites.page = 1;
        sites.hasMore = true;
        sites.builds.clear();
        sites.buildAdapter.notifyDataSetChanged();
        sites.loadData();
    }
}
