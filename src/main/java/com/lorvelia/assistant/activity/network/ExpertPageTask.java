package com.lorvelia.assistant.activity.network;

import android.os.Handler;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.bean.Exper;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Loads a page of the companies of a city, by the ids of the chosen filters (0 for any) and the
 * sort order: a List of Exper.
 */
public class ExpertPageTask extends RequestTask {

    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=getexpert";

    public ExpertPageTask(Handler handler, int page, String city, int scaleId, int budgetId, int qualificationId,
                          int serviceId, int sortType) {
        super(handler, URL, false);
        params.put("p", String.valueOf(page));
        params.put("city", city);
        params.put("bg", String.valueOf(scaleId));
        params.put("ys", String.valueOf(budgetId));
        params.put("zc", String.valueOf(qualificationId));
        params.put("fw", String.valueOf(serviceId));
        params.put("sort", String.valueOf(sortType));
    }

    @Override
    protected Object parse(JSONObject reply) throws JSONException {
        return data(reply, new TypeToken<List<Exper>>() {
        }.getType());
    }
}
