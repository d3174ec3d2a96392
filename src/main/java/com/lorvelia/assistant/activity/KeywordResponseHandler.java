/*
 * Receives the search keywords. The "data" array is parsed by Gson into Area items, which replace
 * the screen's keywords before renderKeywords redraws them. A failed request is ignored, and the
 * old keywords stay.
 */
package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.Area;
import com.lorvelia.steward.util.http.JsonCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The search keywords under "data", each of a kind (categoryId): shown for the kind picked.
 */
class KeywordResponseHandler implements JsonCallback {

    private final SerchIndexActivity activity;

    KeywordResponseHandler(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        // A reply with no "data" array, or one that arrives after the screen has begun finishing,
        // changes nothing.
        if (json.optJSONArray("data") == null || activity.isFinishing()) {
            return;
        }
        List<Area> keywords = new Gson().fromJson(json.optJSONArray("data").toString(), new TypeToken<List<Area>>() {
        }.getType());
        // The list is cleared and refilled in place, so the activity keeps the same list object.
        activity.keywords.clear();
        activity.keywords.addAll(keywords);
        activity.renderKeywords();
    }

    @Override
    public void onFailure(Exception e, String message) {
    }
}
