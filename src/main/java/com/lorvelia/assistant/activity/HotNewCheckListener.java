package com.lorvelia.assistant.activity;

import android.widget.CompoundButton;

/**
 * The hot/new switch of the picture list: checked lists the newest groups first ("1"),
 * unchecked the most viewed ("2"); the list loads again from the first page.
 */
class HotNewCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final PictruesActivity3 activity;

    HotNewCheckListener(PictruesActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.orderType = isChecked ? "1" : "2";
        activity.refresh();
    }
}
