package com.lorvelia.assistant.activity;

import android.content.Intent;

import org.json.JSONObject;

/**
 * The reply of a supplement sent: once taken, the form closes with result 2 and the supplement
 * under "buchong", which the question's page shows.
 */
class SubmitSupplementCallback extends AskReplyCallback {

    private final Wd_ToBuchongActivity form;

    SubmitSupplementCallback(Wd_ToBuchongActivity activity) {
        super(activity, activity.progressDialog);
        form = activity;
    }

    @Override
    void accepted(JSONObject reply) {
        Intent result = new Intent();
        result.putExtra("buchong", form.contentEdit.getText().toString());
        form.setResult(2, result);
        form.finish();
    }
}
