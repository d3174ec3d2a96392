package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

/**
 * 记一笔 on the ledger's entry list: a new entry in the ledger's entry form, which answers the
 * list's request 1.
 */
class NoteClickListener implements View.OnClickListener {

    private final PayItemActivity activity;

    NoteClickListener(PayItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, ZxlcjzActivity.class), 1);
    }
}
