/*
 * Opens the shared web screen on the knowledge detail URL built from the data's id, titled 装修知识; a
 * missing id throws JSONException to the bridge.
 */
package com.lorvelia.steward.bridge.actions;

import android.content.Context;

import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.steward.bridge.JsAction;
import com.lorvelia.steward.ui.web.TCommWebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class KnowledgeAction implements JsAction {

	@Override
    public void execute(Context context,JSONObject jsonObject) throws JSONException {
		TCommWebActivity.start(context, ApiUrls.Urls.knowledgeDetailUrl(jsonObject.getString("id")), "装修知识");
	}

}
