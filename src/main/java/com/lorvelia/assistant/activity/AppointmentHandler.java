package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

/**
 * The reply to a company booking: the waiting dialog closes, and once accepted the form too.
 */
class AppointmentHandler extends ReplyHandler {

    private final AppointmentActivity screen;

    AppointmentHandler(AppointmentActivity activity) {
        super(activity);
        screen = activity;
    }

    @Override
    void done() {
        screen.progressDialog.dismiss();
    }

    @Override
    void accepted() {
        new ToastUtil(activity, "预约成功，装修公司会尽快与您联系");
        activity.finish();
    }
}
