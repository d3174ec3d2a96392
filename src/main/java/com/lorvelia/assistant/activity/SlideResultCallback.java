/*
 * Turns the home banner's reply into slides: a non-empty "data" array is parsed with Gson into the
 * screen's slide list and shown. A missing or empty array, or a failed request, falls back to the
 * default banner.
 */
package com.lorvelia.assistant.activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.SlideBean;
import com.lorvelia.steward.util.http.JsonCallback;

import java.util.List;

import org.json.JSONObject;

/**
 * The home banner's reply: the slides under "data" fill the banner; with none, or no reply, the
 * default banner shows.
 */
class SlideResultCallback implements JsonCallback {

    private final HomeActivity2 activity;

    SlideResultCallback(HomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        List<SlideBean> slides = null;
        // optJSONArray gives null when "data" is absent or not an array, so slides stays null and
        // the default banner shows.
        if (json.optJSONArray("data") != null) {
            slides = new Gson().fromJson(json.optJSONArray("data").toString(), new TypeToken<List<SlideBean>>() {
            }.getType());
        }
        if (slides == null || slides.isEmpty()) {
            activity.showDefaultSlides();
        } else {
            // The list is stored on the screen before showSlides is called.
            activity.slides = slides;
            activity.showSlides();
        }
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.showDefaultSlides();
    }
}
