/*
 * Deletes a long-pressed supervision log from the collects screen. The base class gets kind 3 and
 * the record. Once the record is removed, the screen's jlrzItems, jlrzAdapter and jlrzBg view go
 * to drop.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Diary;

/**
 * Deletes the long-pressed supervision log on the collects screen.
 */
class JlrzDialogClickListener extends RecordDeleteListener {

    JlrzDialogClickListener(CollectActivity.ItemLongClickListener listener, Diary record) {
        super(3, record);
    }

    @Override
    void removed(Activity activity) {
        CollectActivity screen = (CollectActivity) activity;
        drop(screen.jlrzItems, screen.jlrzAdapter, screen.jlrzBg);
    }
}
