package com.lorvelia.assistant.activity;

/**
 * The back button of the collects screen closes it.
 */
class BackClickListener5 extends BackClickListener {

    BackClickListener5(CollectActivity activity) {
        super(activity);
    }
}
