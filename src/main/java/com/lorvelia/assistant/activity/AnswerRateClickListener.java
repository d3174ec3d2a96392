package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lorvelia.bean.AnswerDetail;

/**
 * An answer's label: on the asker's own question with no best answer yet it reads "满意" and
 * makes the answer the best one; otherwise it opens the comments on the answer.
 */
class AnswerRateClickListener implements View.OnClickListener {

    private final Wd_QuestionDetaileActivity activity;
    private final AnswerDetail answer;
    private final TextView label;

    AnswerRateClickListener(Wd_QuestionDetaileActivity activity, AnswerDetail answer, TextView label) {
        this.activity = activity;
        this.answer = answer;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (activity.type == 1 && activity.bestAnswer == null) {
            label.setEnabled(false);
            activity.rateAnswer(answer);
        } else {
            activity.startActivity(new Intent(activity, Wd_AnserCommentActivity.class).putExtra("anid", answer.getId()));
        }
    }
}
