package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * A category of the ledger details was tapped: the ledger's entry list opens with the ledger's
 * categories and the tapped row's 0-based index, and hands the categories back for REQUEST_ADD.
 */
class ItemClickListener implements AdapterView.OnItemClickListener {

    private final ZxlcmxActivity activity;

    ItemClickListener(ZxlcmxActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.startActivityForResult(new Intent(activity, PayItemActivity.class)
                .putExtra("data", (Serializable) activity.getItems()).putExtra("index", position), activity.REQUEST_ADD);
    }
}
