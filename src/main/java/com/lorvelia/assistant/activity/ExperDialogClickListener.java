/*
 * Deletes a long-pressed company from the collects screen. The base class gets kind 2 and the
 * record. Once the record is removed, the screen's expers list, expertAdapter and zxgsBg view go
 * to drop.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Exper;

/**
 * Deletes the long-pressed company on the collects screen.
 */
class ExperDialogClickListener extends RecordDeleteListener {

    ExperDialogClickListener(CollectActivity.ItemLongClickListener listener, Exper record) {
        super(2, record);
    }

    @Override
    void removed(Activity activity) {
        CollectActivity screen = (CollectActivity) activity;
        drop(screen.expers, screen.expertAdapter, screen.zxgsBg);
    }
}
