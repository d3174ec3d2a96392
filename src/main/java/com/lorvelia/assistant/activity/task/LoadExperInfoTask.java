/*
 * Sends a GET with the company id as "cid" and parses the reply's "data" as one ExperInfo. A
 * missing or mismatched "data" throws JSONException, so the handler gets FAILURE.
 */
package com.lorvelia.assistant.activity.task;

import android.os.Handler;

import com.lorvelia.bean.ExperInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads the detail of a company by its id: an ExperInfo.
 */
public class LoadExperInfoTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=getcompinfo";

    public LoadExperInfoTask(Handler handler, String expertId) {
        super(handler, URL, false);
        params.put("cid", expertId);
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, ExperInfo.class);
    }
}
