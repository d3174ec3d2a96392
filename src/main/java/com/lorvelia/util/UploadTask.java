/*
 * Runs on its own thread once started. For each photo, in list order, it builds a post request
 * with the site id, the photo's description and its file, then hands it to HttpRequester with a
 * callback that only logs the reply or the failure.
 */
package com.lorvelia.util;

import android.app.Activity;
import android.util.Log;

import com.lorvelia.assistant.activity.net.FileParam;
import com.lorvelia.assistant.activity.net.HttpRequester;
import com.lorvelia.assistant.activity.net.RequestParams;
import com.lorvelia.bean.DecorPic;
import com.lorvelia.steward.util.http.JsonCallback;

import java.io.File;
import java.util.List;

import org.json.JSONObject;

/**
 * Uploads the photos taken for a building site's album, each with its description. The screen
 * does not wait for it: each photo's outcome is only logged.
 */
public class UploadTask extends Thread {

    /**
     * The service address; the request carries it as the "url" parameter and not as a connection
     * target.
     */
    private static final String URL = "http://www.app.example/mobileapp/zxhelper.php?action=uploadgongdipic";

    private final List<DecorPic> photos;
    private final Activity activity;
    private final String gongdiId;

    public UploadTask(List<DecorPic> photos, Activity activity, String gongdiId) {
        this.photos = photos;
        this.activity = activity;
        this.gongdiId = gongdiId;
    }

    @Override
    public void run() {
        // The loop variable is final so each callback logs its own photo's path. There is one
        // request per photo, with no retry, and nothing is collected for the caller.
        for (final DecorPic photo : photos) {
            RequestParams params = new RequestParams();
            params.put("url", URL);
            params.put("requestype", "post");
            params.put("gongdiid", gongdiId);
            params.put("description", photo.getDescription());
            // The file is made from the photo's path without checking here that it exists.
            params.putFile("filename", new FileParam(new File(photo.getPath())));
            new HttpRequester().send(params, new JsonCallback() {
                @Override
                public void onSuccess(JSONObject json, String response) {
                    Log.i("UploadTask", photo.getPath() + " uploaded: " + response);
                }

                @Override
                public void onFailure(Exception e, String message) {
                    Log.w("UploadTask", photo.getPath() + " not uploaded", e);
                }
            }, activity, "upload");
        }
    }
}
