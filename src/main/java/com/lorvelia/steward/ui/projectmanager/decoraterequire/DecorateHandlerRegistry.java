/*
 * Maps a type string to a DecorateHandler and forwards JSON to the handler registered for that
 * type. getInstance creates one shared instance on its first call. Handlers must be registered
 * before dispatch reaches them, because a type with no handler is silently ignored.
 */
package com.lorvelia.steward.ui.projectmanager.decoraterequire;

import android.content.Context;

import com.lorvelia.steward.ui.projectmanager.decoraterequire.handler.DecorateHandler;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修需求处理分发
 */
public class DecorateHandlerRegistry {

    private static DecorateHandlerRegistry instance;

    private Map<String, DecorateHandler> handlers = new HashMap<>();

    public static DecorateHandlerRegistry getInstance() {
        if (instance == null) {
            instance = new DecorateHandlerRegistry();
        }
        return instance;
    }


    /**
     * The handler for one type; a later one for the same type takes its place.
     */
    public void register(String type, DecorateHandler handler) {
        handlers.put(type, handler);
    }

    /**
     * The type string itself is passed on as the handler's second argument, and the handler's
     * JSONException propagates to the caller.
     */
    public void dispatch(Context context, String type, JSONObject json) throws JSONException {
        if (handlers != null && handlers.get(type) != null) {
            handlers.get(type).handle(context, type, json);
        }
    }

}
