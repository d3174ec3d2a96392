/*
 * Parses the related-questions reply into Question objects and gives them to the question page,
 * which then updates which sections are visible. A failed request changes nothing.
 */
package com.lorvelia.assistant.activity;

import com.lorvelia.bean.Question;
import com.lorvelia.steward.util.http.JsonCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The questions related to the one shown, under "data".
 */
class OtherQuestionsCallback implements JsonCallback {

    private final Wd_QuestionDetaileActivity activity;

    OtherQuestionsCallback(Wd_QuestionDetaileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        JSONArray data = json.optJSONArray("data");
        List<Question> questions = new ArrayList<Question>();
        // If "data" is missing or is not an array, the list stays empty, and the empty list is
        // still handed to the page.
        for (int i = 0; data != null && i < data.length(); i++) {
            questions.add(new Question().parse(data.optJSONObject(i)));
        }
        activity.showOtherQuestions(questions);
        activity.updateSectionVisibility();
    }

    @Override
    public void onFailure(Exception e, String message) {
    }
}
