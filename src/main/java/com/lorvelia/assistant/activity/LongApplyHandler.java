package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

/**
 * The reply to a site application: once accepted the form closes.
 */
class LongApplyHandler extends ReplyHandler {

    LongApplyHandler(LongApplyActivity activity) {
        super(activity);
    }

    @Override
    void accepted() {
        new ToastUtil(activity, "申请已提交，我们会尽快与您联系");
        activity.finish();
    }
}
