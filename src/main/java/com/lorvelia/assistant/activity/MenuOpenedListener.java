package com.lorvelia.assistant.activity;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.lorvelia.util.NetworkUtil;

/**
 * The filter menu of the company list slid out: the keyboard goes away.
 */
class MenuOpenedListener implements SlidingMenu.OnOpenedListener {

    private final FindCompanyActivity activity;

    MenuOpenedListener(FindCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOpened() {
        NetworkUtil.hideKeyboard(activity);
    }
}
