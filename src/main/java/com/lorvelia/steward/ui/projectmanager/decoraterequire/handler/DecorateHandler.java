/*
 * Contract for code that reacts to one requirement type; the registry passes the type string as
 * the second argument.
 */
package com.lorvelia.steward.ui.projectmanager.decoraterequire.handler;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修需求处理
 */
public interface DecorateHandler {

    public void handle(Context context, String projectNum, JSONObject json) throws JSONException;

}
