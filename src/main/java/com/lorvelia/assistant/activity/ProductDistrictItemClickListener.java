/*
 * On a tap, makes the chosen district the coupon filter, shows its name on the tab, marks it in
 * the popup's list, closes the popup and reloads the coupons.
 */
package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.District;

/**
 * A district picked for the product coupons: the product coupons of that district load.
 */
class ProductDistrictItemClickListener implements AdapterView.OnItemClickListener {

    private final YHJActivity activity;

    ProductDistrictItemClickListener(YHJActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        District district = (District) parent.getItemAtPosition(position);
        // The region id is set before the reload below, so the new request uses this district.
        activity.regionId = district.getId();
        activity.districtTab.setText(district.getName());
        activity.districtAdapter.setSelectedName(district.getName());
        activity.districtAdapter.notifyDataSetChanged();
        activity.districtPopup.dismiss();
        activity.reloadCoupons();
    }
}
