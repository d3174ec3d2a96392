/*
 * Opens TSubjectActivityB without reading any field of the data object, so any data object, even
 * an empty one, works.
 */
package com.lorvelia.steward.bridge.actions;

import android.content.Context;

import com.lorvelia.steward.bridge.JsAction;
import com.lorvelia.steward.ui.subject.TSubjectActivityB;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 专题
 */
public class SubjectAction implements JsAction {

    @Override
    public void execute(Context context,JSONObject jsonObject) throws JSONException {
        TSubjectActivityB.startActivity(context);
    }

}
