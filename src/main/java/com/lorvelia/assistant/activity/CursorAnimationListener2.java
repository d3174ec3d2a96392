package com.lorvelia.assistant.activity;

/**
 * Follows the tab cursor of the supervision log screen.
 */
class CursorAnimationListener2 extends CursorAnimationListener {

    CursorAnimationListener2(JlrzMainActivity activity) {
        super(activity);
    }
}
