package com.lorvelia.assistant.activity;

import com.lorvelia.util.ToastUtil;

/**
 * The reply to a phone number left with a coupon's seller.
 */
class YHJInfoHandler extends ReplyHandler {

    YHJInfoHandler(YHJInfoactivity activity) {
        super(activity);
    }

    @Override
    void accepted() {
        new ToastUtil(activity, "提交成功，商家会尽快与您联系");
    }
}
