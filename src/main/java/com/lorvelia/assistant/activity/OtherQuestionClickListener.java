package com.lorvelia.assistant.activity;

import android.view.View;

import com.lorvelia.assistant.activity.listener.WdItemClickListener;
import com.lorvelia.bean.Question;

/**
 * Opens a related question (the Question its row carries as tag) on its own page.
 */
class OtherQuestionClickListener implements View.OnClickListener {

    private final Wd_QuestionDetaileActivity activity;
    private final View row;

    OtherQuestionClickListener(Wd_QuestionDetaileActivity activity, View row) {
        this.activity = activity;
        this.row = row;
    }

    @Override
    public void onClick(View v) {
        WdItemClickListener.open(activity, (Question) row.getTag());
    }
}
