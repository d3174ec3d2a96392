/*
 * Opens the photo album of the site at one fixed row of the site list, passing that site's id as
 * "gongdiid".
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

import com.lorvelia.bean.Build;

/**
 * "查看" on an opened site: the site's photo album opens.
 */
class LookClickListener implements View.OnClickListener {

    private final MyGongdiActivity.GongdiAdapter adapter;
    private final int position;

    LookClickListener(MyGongdiActivity.GongdiAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The item is read when the click happens, not at construction, so it reflects the
        // adapter's data at the time of the tap.
        Build build = (Build) adapter.getItem(position);
        v.getContext().startActivity(new Intent(v.getContext(), LongPhotoActivity.class)
                .putExtra("gongdiid", build.getGongdiId()));
    }
}
