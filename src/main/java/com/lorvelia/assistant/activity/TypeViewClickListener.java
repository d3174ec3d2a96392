package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The search screen's kind label: offers the kinds of result to search.
 */
class TypeViewClickListener implements View.OnClickListener {

    private final SerchIndexActivity activity;

    TypeViewClickListener(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showTypeFilter();
    }
}
