package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

import org.json.JSONObject;

/**
 * The reply of a comment sent: once taken, the form closes with result 2, which has the comment
 * list load again.
 */
class SubmitCommentCallback extends AskReplyCallback {

    SubmitCommentCallback(Wd_ToCommentActivity activity) {
        super(activity, null);
    }

    @Override
    void accepted(JSONObject reply) {
        new ToastUtil(activity, "评论成功");
        activity.setResult(2);
        activity.finish();
    }
}
