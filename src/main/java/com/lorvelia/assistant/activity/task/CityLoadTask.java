package com.lorvelia.assistant.activity.task;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.bean.District;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the districts of a city, by its full name ("深圳市"): a List of District, under the tag
 * TAG, as the screens that ask for it load their lists through the same handler.
 */
public class CityLoadTask extends RequestTask {

    public static final int TAG = 1;

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=getarea";

    public CityLoadTask(Handler handler, String cityName) {
        super(handler, URL, false);
        tag = TAG;
        params.put("city", cityName);
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, new TypeToken<List<District>>() {
        }.getType());
    }
}
