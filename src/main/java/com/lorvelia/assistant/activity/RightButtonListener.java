package com.lorvelia.assistant.activity;

import android.content.Intent;
import android.view.View;

/**
 * The questions screen's city: picks the city whose questions the city tab lists.
 */
class RightButtonListener implements View.OnClickListener {

    private final WD_NetFrendsQuestion activity;

    RightButtonListener(WD_NetFrendsQuestion activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivityForResult(new Intent(activity, SelectCityActivity.class), activity.requestSelect);
    }
}
