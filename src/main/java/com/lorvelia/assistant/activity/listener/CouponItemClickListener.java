/*
 * Starts YHJInfoactivity with the clicked Coupon under the extra "coupon", from the activity given
 * at construction, so the detail screen reads the coupon from its intent.
 */
package com.lorvelia.assistant.activity.listener;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.assistant.activity.YHJInfoactivity;
import com.lorvelia.bean.Coupon;

/**
 * Opens the detail of the coupon clicked in a list.
 */
public class CouponItemClickListener implements AdapterView.OnItemClickListener {

    private final Activity activity;

    public CouponItemClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A row whose item is not a Coupon, null included, fails the instanceof check, so its
        // click does nothing.
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Coupon) {
            activity.startActivity(new Intent(activity, YHJInfoactivity.class).putExtra("coupon", (Coupon) item));
        }
    }
}
