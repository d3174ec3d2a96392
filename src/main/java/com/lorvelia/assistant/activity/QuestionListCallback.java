/*
 * Reads the day's solved count from the question index's reply and writes it into the index
 * screen's header as HTML, with the number in green. A reply without a usable count changes
 * nothing, and a failure is ignored.
 */
package com.lorvelia.assistant.activity;

import android.text.Html;

import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

/**
 * The question index's reply: its count of solved questions ("solvedCount") is kept and shown
 * in the header.
 */
class QuestionListCallback implements JsonCallback {

    private final WD_IndexActivity activity;

    QuestionListCallback(WD_IndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        // The default of -1 makes a missing or non-numeric count skip the header update.
        int solved = json.optInt("solvedCount", -1);
        if (solved < 0) {
            return;
        }
        activity.solvedCount = solved;
        activity.setSolvedNumber(solved);
        activity.solvedCountText.setText(Html.fromHtml("今日累积解决" + "<font color='#18ab02'>"
                + activity.formatNumber(solved) + "</font>个问题"));
    }

    @Override
    public void onFailure(Exception e, String message) {
    }
}
