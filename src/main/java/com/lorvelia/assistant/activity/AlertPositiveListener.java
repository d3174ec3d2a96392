package com.lorvelia.assistant.activity;

/**
 * The home screen's "turn on the network" answer: the wireless settings open.
 */
class AlertPositiveListener extends OpenMobileDataListener {

    AlertPositiveListener(HomeActivity2 activity) {
        super(activity);
    }
}
