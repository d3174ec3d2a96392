/*
 * Deletes a collected question through RecordDeleteListener, with code 5 and the record. Once it
 * is removed, the collects screen's question list, its adapter and zxwdBg go to drop.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Question;

/**
 * Deletes the long-pressed question on the collects screen.
 */
class WdDialogClickListener extends RecordDeleteListener {

    WdDialogClickListener(CollectActivity.ItemLongClickListener listener, Question record) {
        super(5, record);
    }

    @Override
    void removed(Activity activity) {
        CollectActivity screen = (CollectActivity) activity;
        drop(screen.wdItems, screen.wdAdapter, screen.zxwdBg);
    }
}
