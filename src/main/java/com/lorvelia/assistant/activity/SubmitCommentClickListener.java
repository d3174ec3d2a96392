/*
 * Hands the comment form's submit tap to the screen's submitComment, which does all the work; the
 * tapped view is not used.
 */
package com.lorvelia.assistant.activity;

import android.view.View;

/**
 * The comment form's "submit".
 */
class SubmitCommentClickListener implements View.OnClickListener {

    private final Wd_ToCommentActivity activity;

    SubmitCommentClickListener(Wd_ToCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.submitComment();
    }
}
