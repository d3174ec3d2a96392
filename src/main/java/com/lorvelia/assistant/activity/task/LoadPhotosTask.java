/*
 * Sends a GET with the site id as "gongdiid" and reads the reply's "data" as one GongdiData. If
 * "data" is absent or does not fit the bean, the JSONException leads to a FAILURE message.
 */
package com.lorvelia.assistant.activity.task;

import android.os.Handler;

import com.lorvelia.bean.GongdiData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a building site's photo album by the site's id: a GongdiData.
 */
public class LoadPhotosTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=getgongdipic";

    public LoadPhotosTask(Handler handler, String gongdiId) {
        super(handler, URL, false);
        params.put("gongdiid", gongdiId);
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, GongdiData.class);
    }
}
