/*
 * Opens the multi-picture detail screen for the data's id; a missing id throws JSONException,
 * which the bridge prints and drops.
 */
package com.lorvelia.steward.bridge.actions;

import android.content.Context;

import com.lorvelia.steward.bridge.JsAction;
import com.lorvelia.steward.ui.pic.TMultiPicDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PicDetailAction implements JsAction {

    @Override
    public void execute(Context context,JSONObject jsonObject) throws JSONException {
        TMultiPicDetailActivity.start(context, jsonObject.getString("id"));
    }

}
