package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.lorvelia.steward.ui.bill.PayItemActivity;

/**
 * A category of the ledger details was tapped: the entries of that category open in the ledger's
 * entry list, which takes the category as a 1-based index.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final ZxlcmxActivity activity;

    ItemClickListener(ZxlcmxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivity(new Intent(activity, PayItemActivity.class).putExtra("index", position + 1));
    }
}
