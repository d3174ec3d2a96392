package com.lorvelia.assistant.activity;

/**
 * The decoration-guarantee form's back button.
 */
class ZxbBackClickListener extends BackClickListener {

    ZxbBackClickListener(ZXBActivity activity) {
        super(activity);
    }
}
