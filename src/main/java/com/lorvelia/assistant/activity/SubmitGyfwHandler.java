package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

/**
 * The reply to a public-service signup: once accepted the form closes.
 */
class SubmitGyfwHandler extends ReplyHandler {

    SubmitGyfwHandler(GyfwActivity activity) {
        super(activity);
    }

    @Override
    void accepted() {
        new ToastUtil(activity, "报名成功，我们会尽快与您联系");
        activity.finish();
    }
}
