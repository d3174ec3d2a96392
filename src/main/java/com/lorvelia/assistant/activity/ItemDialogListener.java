package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Build;

/**
 * Deletes the long-pressed booked site on the booked sites screen.
 */
class ItemDialogListener extends RecordDeleteListener {

    ItemDialogListener(MyYUyueGongdi.BuildLongClickListener listener, Build record) {
        super(1, record);
    }

    @Override
    void removed(Activity activity) {
        MyYUyueGongdi screen = (MyYUyueGongdi) activity;
        drop(screen.buildList, screen.adapter, screen.emptyView);
    }
}
