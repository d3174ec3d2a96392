package com.lorvelia.assistant.activity.task;

import android.os.Handler;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lorvelia.http.HttpUtil;

import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A request of an old screen, run on a worker thread (new Thread(task).start()), whose outcome
 * goes to the screen's handler: SUCCESS with the result as obj, or FAILURE with a null obj when
 * the server could not be reached or its reply not read. arg1 carries the task's tag, which tells
 * apart requests that share a handler.
 * <p>
 * Replies are JSON objects; lists and records come under "data", by the field names of their
 * beans.
 */
public abstract class RequestTask implements Runnable {

    public static final int FAILURE = 0;
    public static final int SUCCESS = 1;

    protected static final Gson GSON = new Gson();

    private final Handler handler;
    private final String url;
    private final boolean post;
    protected final Map<String, String> params = new LinkedHashMap<String, String>();
    protected int tag;

    protected RequestTask(Handler handler, String url, boolean post) {
        this.handler = handler;
        this.url = url;
        this.post = post;
    }

    @Override
    public void run() {
        Object result = null;
        String reply = post ? HttpUtil.post(url, values()) : HttpUtil.get(url + (url.contains("?") ? "&" : "?")
                + HttpUtil.buildQueryString(values()), null);
        if (reply.length() > 0) {
            try {
                result = parse(new JSONObject(reply));
            } catch (JSONException e) {
                Log.w("RequestTask", "unreadable reply from " + url, e);
            }
        }
        handler.obtainMessage(result != null ? SUCCESS : FAILURE, tag, 0, result).sendToTarget();
    }

    /**
     * The result the screen gets from the reply; the whole reply unless a task reads its data.
     */
    protected Object parse(JSONObject reply) throws JSONException {
        return reply;
    }

    /**
     * The reply's "data" read as the given type.
     */
    protected Object data(JSONObject reply, Type type) throws JSONException {
        try {
            return GSON.fromJson(reply.get("data").toString(), type);
        } catch (JsonParseException e) {
            throw new JSONException("unexpected data: " + e.getMessage());
        }
    }

    /**
     * The params as they are sent: a null value goes out empty. HttpUtil URL-encodes the values.
     */
    private Map<String, String> values() {
        Map<String, String> values = new LinkedHashMap<String, String>();
        for (Map.Entry<String, String> param : params.entrySet()) {
            values.put(param.getKey(), param.getValue() == null ? "" : param.getValue());
        }
        return values;
    }
}
