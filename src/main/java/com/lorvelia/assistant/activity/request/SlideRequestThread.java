package com.lorvelia.assistant.activity.request;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Diary;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page of diaries of a kind (1 for supervision logs), all (digest 0) or the picked ones
 * (digest 1): a List of Diary, with the digest as the message's tag.
 */
public class SlideRequestThread extends RequestTask {

    private static final String URL = "http://api.example/mobileapp/zxdiary.php?action=getdiary";

    public SlideRequestThread(Handler handler, int type, int digest, int page, String userToken) {
        super(handler, URL, false);
        tag = digest;
        params.put("type", String.valueOf(type));
        params.put("digest", String.valueOf(digest));
        params.put("p", String.valueOf(page));
        params.put("pg", "15");
        params.put("to8to_token", userToken);
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, new TypeToken<List<Diary>>() {
        }.getType());
    }
}
