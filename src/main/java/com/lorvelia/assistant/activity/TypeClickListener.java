package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The category shown on the ledger's entry list was tapped: the choice of categories drops down
 * under it.
 */
class TypeClickListener implements View.OnClickListener {

    private final PayItemActivity activity;

    TypeClickListener(PayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTypePopup(v);
    }
}
