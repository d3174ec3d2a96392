package com.lorvelia.assistant.activity.net;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.DiaryType;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the categories a diary of the given kind can be filed under: a List of DiaryType.
 */
public class DiaryTypeLoader extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxdiary.php?action=gettype";

    public DiaryTypeLoader(Handler handler, int type) {
        super(handler, URL, false);
        params.put("type", String.valueOf(type));
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, new TypeToken<List<DiaryType>>() {
        }.getType());
    }
}
