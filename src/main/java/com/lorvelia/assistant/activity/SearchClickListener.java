/*
 * Opens the search screen from the home screen's search button, with no extras passed.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.util.ActivityNavigator;

/**
 * The home screen's search button: opens the search screen.
 */
class SearchClickListener implements View.OnClickListener {

    private final HomeActivity2 activity;

    SearchClickListener(HomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ActivityNavigator.start(activity, SerchIndexActivity.class, null);
    }
}
