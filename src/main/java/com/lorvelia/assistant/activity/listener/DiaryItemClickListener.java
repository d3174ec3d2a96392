/*
 * Works as ItemClickListener does: the caller's type goes with each clicked Diary to
 * ZxrzInfoActivity.
 */
package com.lorvelia.assistant.activity.listener;

import android.app.Activity;

/**
 * Opens a collected diary thread.
 */
public class DiaryItemClickListener extends ItemClickListener {

    public DiaryItemClickListener(Activity activity, int type) {
        super(activity, type);
    }
}
