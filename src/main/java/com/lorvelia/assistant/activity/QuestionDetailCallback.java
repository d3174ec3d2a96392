/*
 * Uses Gson to turn the reply into the activity's question, best answer and answer list, then
 * calls the show methods in order and requests the related questions. A code other than 0, or a
 * missing "question" object, shows the server's "msg" (or a default) and stops.
 */
package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.AnswerDetail;
import com.lorvelia.bean.QuestionDetail;
import com.lorvelia.steward.util.http.JsonCallback;
import com.lorvelia.util.ToastUtil;

import java.util.List;

import org.json.JSONObject;

/**
 * A question's page (code 0): its body ("question"), its best answer ("best", when one is
 * chosen) and the other answers ("answers") are shown, then the related questions are asked for.
 */
class QuestionDetailCallback implements JsonCallback {

    private final Wd_QuestionDetaileActivity activity;

    QuestionDetailCallback(Wd_QuestionDetaileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        // The dialog is dismissed first on both paths, so it never outlives the reply.
        activity.progressDialog.dismiss();
        if (json.optInt("code", -1) != 0 || json.optJSONObject("question") == null) {
            new ToastUtil(activity, json.optString("msg", "问题不存在"));
            return;
        }
        Gson gson = new Gson();
        activity.questionDetail = gson.fromJson(json.optJSONObject("question").toString(), QuestionDetail.class);
        JSONObject best = json.optJSONObject("best");
        // Without a "best" object the field is reset to null, so a best answer from an earlier
        // load does not carry over.
        activity.bestAnswer = best == null ? null : gson.fromJson(best.toString(), AnswerDetail.class);
        // The list is cleared before it is filled, so a reload replaces the answers instead of
        // adding to them. A missing "answers" array leaves the list empty.
        activity.answers.clear();
        if (json.optJSONArray("answers") != null) {
            List<AnswerDetail> answers = gson.fromJson(json.optJSONArray("answers").toString(),
                    new TypeToken<List<AnswerDetail>>() {
                    }.getType());
            activity.answers.addAll(answers);
        }
        activity.showQuestionDetail();
        if (activity.bestAnswer != null) {
            activity.showBestAnswer();
        }
        activity.showAnswers();
        // Related questions are requested only after this question's own content has been shown.
        activity.loadOtherQuestions();
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "网络不给力，请稍后再试");
    }
}
