package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.net.HttpRequestListener;
import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * One picture of the diary was uploaded (tag is its index in imagePaths): its path in the text
 * becomes the picture's address on the server, then the next picture goes up, and after the last
 * the diary is posted with its attachments.
 */
class DiaryPictureUploadCallback extends HttpRequestListener {

    private final XierizhiActivity activity;
    private final String filePath;
    private final String tag;

    DiaryPictureUploadCallback(XierizhiActivity activity, String filePath, String tag) {
        this.activity = activity;
        this.filePath = filePath;
        this.tag = tag;
    }

    @Override
    public void onComplete(JSONObject result, Object response) {
        JSONObject data = result.optJSONObject("data");
        if (data == null) {
            onHttpError();
            return;
        }
        activity.content = activity.content.replace(filePath, "[img]" + data.optString("url") + "[/img]");
        int next = Integer.parseInt(tag) + 1;
        if (next < activity.imagePaths.size()) {
            activity.uploadFile(activity.imagePaths.get(next), String.valueOf(next));
        } else {
            activity.progressDialog.dismiss();
            activity.postDiary("1");
        }
    }

    @Override
    public void onHttpError() {
        activity.progressDialog.dismiss();
        new ToastUtil(activity, "图片上传失败，请重试");
    }
}
