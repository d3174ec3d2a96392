/*
 * Empties the search field when the clear button is pressed.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The search field's clear button.
 */
class SearchClearClickListener implements View.OnClickListener {

    private final SerchIndexActivity activity;

    SearchClearClickListener(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Emptying the field also runs SearchTextWatcher, which hides this button and the results
        // list.
        activity.searchEdit.setText("");
    }
}
