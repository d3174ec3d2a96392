package com.lorvelia.assistant.activity;

import android.view.View;
import android.widget.RadioGroup;

/**
 * The questions screen's tabs: the questions of the status asked for, or those of the city picked
 * (their list made the first time the tab is chosen).
 */
class RadioCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final WD_NetFrendsQuestion activity;

    RadioCheckedListener(WD_NetFrendsQuestion activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        boolean city = checkedId == R.id.wd_oncity;
        activity.onCityLayout.setVisibility(city ? View.VISIBLE : View.GONE);
        activity.noSolveLayout.setVisibility(city ? View.GONE : View.VISIBLE);
        if (city && activity.getSupportFragmentManager().findFragmentById(R.id.oncityquestionfragment) == null) {
            activity.getSupportFragmentManager().beginTransaction().replace(R.id.oncityquestionfragment,
                    new QuestionFragment(activity.fragmentHeight, activity.screenWidth, activity.status)).commit();
        }
    }
}
