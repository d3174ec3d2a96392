package com.lorvelia.assistant.activity;

/**
 * Follows the tab cursor of the diary screen.
 */
class CursorAnimationListener3 extends CursorAnimationListener {

    CursorAnimationListener3(ZxrzMainActivity activity) {
        super(activity);
    }
}
