package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.task.RequestTask;
import com.lorvelia.steward.util.http.JsonCallback;

import org.json.JSONObject;

/**
 * The reply to the owner's head picture upload, handed to the screen's handler: SUCCESS with the
 * reply, or FAILURE.
 */
class UploadCallback implements JsonCallback {

    private final LongUserActivity activity;

    UploadCallback(LongUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(JSONObject json, String response) {
        activity.handler.obtainMessage(RequestTask.SUCCESS, json).sendToTarget();
    }

    @Override
    public void onFailure(Exception e, String message) {
        activity.handler.obtainMessage(RequestTask.FAILURE).sendToTarget();
    }
}
