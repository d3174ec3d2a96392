package com.lorvelia.assistant.activity;

/**
 * The search screen's back button.
 */
class LeftButtonClickListener extends BackClickListener {

    LeftButtonClickListener(SerchIndexActivity activity) {
        super(activity);
    }
}
