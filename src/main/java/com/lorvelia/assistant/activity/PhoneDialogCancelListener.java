package com.lorvelia.assistant.activity;

/**
 * The coupon's phone dialog is left without sending.
 */
class PhoneDialogCancelListener extends CancelListener {

    PhoneDialogCancelListener(YHJInfoactivity activity) {
        super(activity);
    }
}
