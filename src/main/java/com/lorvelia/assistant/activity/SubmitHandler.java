package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

/**
 * The reply to a free design (or quote) request: once accepted the form closes.
 */
class SubmitHandler extends ReplyHandler {

    SubmitHandler(FreeDesginActivity activity) {
        super(activity);
    }

    @Override
    void accepted() {
        new ToastUtil(activity, "提交成功，我们会尽快与您联系");
        activity.finish();
    }
}
