/*
 * Opens the company detail screen for the id string in the page's data; a missing id throws
 * JSONException, which the bridge prints before dropping the call.
 */
package com.lorvelia.steward.bridge.actions;

import android.content.Context;

import com.lorvelia.steward.bridge.JsAction;
import com.lorvelia.steward.ui.company.TFindCompanyDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公司详情
 */
public class CompanyDetailAction implements JsAction {

    @Override
    public void execute(Context context,JSONObject jsonObject) throws JSONException {
        TFindCompanyDetailActivity.start(context, jsonObject.getString("id"));
    }

}
