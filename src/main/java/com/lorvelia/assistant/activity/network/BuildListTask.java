package com.lorvelia.assistant.activity.network;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Build;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page of building sites: those of a company or an account (owner, "" for any), or those
 * of a city matching a keyword. The result is a List of Build.
 */
public class BuildListTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=getgongdi";

    public BuildListTask(Handler handler, int page, String owner, String city, String keyword) {
        super(handler, URL, false);
        params.put("p", String.valueOf(page));
        params.put("cid", owner);
        params.put("city", city);
        params.put("keyword", keyword);
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, new TypeToken<List<Build>>() {
        }.getType());
    }
}
