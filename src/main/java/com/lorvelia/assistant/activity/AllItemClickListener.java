package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.listener.ItemClickListener;

/**
 * Opens the decoration diary tapped in the list of all diaries.
 */
class AllItemClickListener extends ItemClickListener {

    AllItemClickListener(ZxrzMainActivity activity) {
        super(activity, 0);
    }
}
