package com.lorvelia.assistant.activity;

/**
 * A tab of the supervision log screen was checked: its page shows, and its list is the one that
 * pages on.
 */
class TabCheckedListener extends TabPageListener {

    private final JlrzMainActivity activity;

    TabCheckedListener(JlrzMainActivity activity) {
        this.activity = activity;
    }

    @Override
    void select(int index) {
        activity.mode = JlrzMainActivity.ListMode.values()[index];
        activity.pager.setCurrentItem(index);
    }
}
