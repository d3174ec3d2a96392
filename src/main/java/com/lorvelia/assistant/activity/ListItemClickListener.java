package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.listener.ExpertItemClickListener;

/**
 * Opens the company tapped in the company list.
 */
class ListItemClickListener extends ExpertItemClickListener {

    ListItemClickListener(FindCompanyActivity activity) {
        super(activity);
    }
}
