package com.lorvelia.assistant.activity;

/**
 * A tab of the collects screen was checked: its page shows, and long presses read its kind.
 */
class TabCheckListener extends TabPageListener {

    private final CollectActivity activity;

    TabCheckListener(CollectActivity activity) {
        this.activity = activity;
    }

    @Override
    void select(int index) {
        activity.currentTab = CollectActivity.Tab.values()[index];
        activity.viewPager.setCurrentItem(index);
    }
}
