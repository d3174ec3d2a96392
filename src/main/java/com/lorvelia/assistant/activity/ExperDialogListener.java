/*
 * Deletes a long-pressed company from the booked companies screen. The base class gets kind 2 and
 * the record. Once the record is removed, the screen's experList, experAdapter and tipView go to
 * drop.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Exper;

/**
 * Deletes the long-pressed booked company on the booked companies screen.
 */
class ExperDialogListener extends RecordDeleteListener {

    ExperDialogListener(MyYUyueGongSiActivity.ItemLongClickListener listener, Exper record) {
        super(2, record);
    }

    @Override
    void removed(Activity activity) {
        MyYUyueGongSiActivity screen = (MyYUyueGongSiActivity) activity;
        drop(screen.experList, screen.experAdapter, screen.tipView);
    }
}
