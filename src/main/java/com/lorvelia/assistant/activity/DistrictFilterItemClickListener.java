/*
 * Handles a pick in the coupon screen's district popup. The picked District's id becomes the
 * screen's region and its name the filter title. The row is marked as selected, the popup closes
 * and the coupons reload.
 */
package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.District;

/**
 * A district picked in the district filter of the coupons: the coupons of that district load.
 */
class DistrictFilterItemClickListener implements AdapterView.OnItemClickListener {

    private final YHJActivity activity;

    DistrictFilterItemClickListener(YHJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District district = (District) parent.getItemAtPosition(position);
        // Set before reloadCoupons runs at the end, so the reload sees the new district.
        activity.regionId = district.getId();
        activity.districtTitle.setText(district.getName());
        activity.filterAdapter.setSelectedPosition(position);
        activity.filterAdapter.notifyDataSetChanged();
        activity.filterPopup.dismiss();
        activity.reloadCoupons();
    }
}
