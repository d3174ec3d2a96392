/*
 * Contract for an action a page requests, run with the caller's context and the message's data
 * object.
 */
package com.lorvelia.steward.bridge;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public interface JsAction {
	public void execute(Context context, JSONObject jsonObject) throws JSONException;
}
