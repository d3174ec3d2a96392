package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.listener.ItemClickListener;

/**
 * Opens the decoration diary tapped in the list of selected diaries.
 */
class JhItemClickListener extends ItemClickListener {

    JhItemClickListener(ZxrzMainActivity activity) {
        super(activity, 0);
    }
}
