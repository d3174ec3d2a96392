/*
 * Passes kind 3 and the diary to RecordDeleteListener. When removed is called, the activity is
 * cast to CollectActivity and drop gets its zxrjItems, zxrjAdapter and zxrjBg.
 */
package com.lorvelia.assistant.activity;

import android.app.Activity;

import com.lorvelia.bean.Diary;

/**
 * Deletes the long-pressed decoration diary on the collects screen.
 */
class ZxrjDialogClickListener extends RecordDeleteListener {

    ZxrjDialogClickListener(CollectActivity.ItemLongClickListener listener, Diary record) {
        super(3, record);
    }

    @Override
    void removed(Activity activity) {
        CollectActivity screen = (CollectActivity) activity;
        drop(screen.zxrjItems, screen.zxrjAdapter, screen.zxrjBg);
    }
}
