package com.lorvelia.assistant.activity;

import com.lorvelia.bean.AnswerDetail;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of choosing the best answer: once taken, the answer moves from the others to the
 * best answer's place; refused, the answers show as before.
 */
class RateCallback extends AskReplyCallback {

    private final Wd_QuestionDetaileActivity page;
    private final AnswerDetail answer;

    RateCallback(Wd_QuestionDetaileActivity activity, AnswerDetail answer) {
        super(activity, activity.progressDialog);
        this.page = activity;
        this.answer = answer;
    }

    @Override
    void accepted(JSONObject reply) {
        page.bestAnswer = answer;
        page.answers.remove(answer);
        page.showBestAnswer();
        page.showAnswers();
        new ToastUtil(page, "已采纳为满意答案");
    }

    @Override
    void refused() {
        page.showAnswers();
    }
}
