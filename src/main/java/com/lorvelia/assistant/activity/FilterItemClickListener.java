package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.Area;

/**
 * An option picked in the picture list's filter popup (type 1 space, 2 style, 3 layout, 4 house
 * shape): the popup closes and the list loads again with it. Or a house type picked in the sample
 * sites' popup: the sites of that type load from their first page ("全部房型", id -1, is every
 * type).
 */
class FilterItemClickListener implements AdapterView.OnItemClickListener {

    private final PictruesActivity3 activity;
    private final int type;
    private final YbgdActivity sampleSites;

    FilterItemClickListener(PictruesActivity3 activity, int type) {
        this.activity = activity;
        this.type = type;
        this.sampleSites = null;
    }

    FilterItemClickListener(YbgdActivity activity) {
        this.activity = null;
        this.type = 0;
        this.sampleSites = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Area option = (Area) parent.getItemAtPosition(position);
        if (sampleSites != null) {
            sampleSites.keyword = option.id == -1 ? "" : option.name;
            sampleSites.typeView.setText(option.name);
            sampleSites.filterAdapter.setSelectedName(option.name);
            sampleSites.typePopup.dismiss();
            sampleSites.page = 1;
            sampleSites.builds.clear();
            sampleSites.buildAdapter.notifyDataSetChanged();
            sampleSites.loadData();
            return;
        }
        activity.popupWindow.dismiss();
        activity.applyFilter(type, option.getDisplayName(), String.valueOf(option.id));
    }
}
