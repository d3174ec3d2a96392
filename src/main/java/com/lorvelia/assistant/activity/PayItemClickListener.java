package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * An entry was tapped: it opens in the ledger's entry form to be changed; the form answers the
 * list's request 1.
 */
class PayItemClickListener implements AdapterView.OnItemClickListener {

    private final PayItemActivity activity;

    PayItemClickListener(PayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedItem = activity.payItems.get(position);
        activity.startActivityForResult(new Intent(activity, ZxlcjzActivity.class)
                .putExtra("data", activity.selectedItem).putExtra("isupdate", true), 1);
    }
}
