/*
 * Opens Wd_AnserCommentActivity for the question's best answer, passing its id as the anid extra;
 * bestAnswer must be non-null when the button is tapped.
 */
package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

/**
 * The best answer's "comments": opens the comments on it.
 */
class CommentClickListener implements View.OnClickListener {

    private final Wd_QuestionDetaileActivity activity;

    CommentClickListener(Wd_QuestionDetaileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, Wd_AnserCommentActivity.class).putExtra("anid",
                activity.bestAnswer.getId()));
    }
}
