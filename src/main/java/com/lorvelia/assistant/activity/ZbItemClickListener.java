/*
 * Opens the tapped tender's detail screen and passes its id under "id".
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.bean.ZhaoBiao;

/**
 * A tender tapped in the list opens in full.
 */
class ZbItemClickListener implements AdapterView.OnItemClickListener {

    private final ZB_NewListActivity activity;

    ZbItemClickListener(ZB_NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        // Any row whose item is not a ZhaoBiao, null included, opens nothing, because instanceof
        // is false for it.
        if (item instanceof ZhaoBiao) {
            activity.startActivity(new Intent(activity, ZB_biaoDetaileActivity.class)
                    .putExtra("id", ((ZhaoBiao) item).getId()));
        }
    }
}
