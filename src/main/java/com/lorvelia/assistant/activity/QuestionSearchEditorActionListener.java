/*
 * Lets the keyboard's action key in the index search field run the same search as the search
 * button, including its refusal of an empty field.
 */
package com.lorvelia.assistant.activity;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's search key in the question index's search field.
 */
class QuestionSearchEditorActionListener implements TextView.OnEditorActionListener {

    private final WD_IndexActivity activity;

    QuestionSearchEditorActionListener(WD_IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        QuestionSearchClickListener.search(activity);
        // Returning true consumes every editor action, whatever the action id or key.
        return true;
    }
}
