package com.lorvelia.assistant.activity;

/**
 * A tab of the diary screen was checked: its page shows and becomes the tab that loads; a tab
 * still empty loads its first page.
 */
class DiaryTabCheckedListener extends TabPageListener {

    private final ZxrzMainActivity activity;

    DiaryTabCheckedListener(ZxrzMainActivity activity) {
        this.activity = activity;
    }

    @Override
    void select(int index) {
        activity.currentTab = index;
        activity.viewPager.setCurrentItem(index);
        if ((index == activity.jhTabIndex ? activity.jhItems : activity.allItems).isEmpty()) {
            activity.loadDiaries("1", activity.type, index);
        }
    }
}
