package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The search field's clear button.
 */
class DeleteClickListener2 implements View.OnClickListener {

    private final SerchIndexActivity activity;

    DeleteClickListener2(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEdit.setText("");
    }
}
