package com.lorvelia.steward.ui.guide;

import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.util.ConfigCache;
import com.lorvelia.steward.util.PreferenceHelper;

/**
 * Base of the first-run choosing screens: the fade-in of the screen's text, the filter config the
 * choices are matched against, and the count of the app's starts through the guide.
 */
public abstract class GuideAnimationActivity extends TBaseActivity {

    private static final String START_COUNT_KEY = "guide_start_count";

    protected Animation txtAppearAnim;
    protected TFilterCollection mTFilterCollection;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtAppearAnim = AnimationUtils.loadAnimation(this, R.anim.alpha_in);
        mTFilterCollection = ConfigCache.getInstance().getFilterCollection(getApplication());
        registerAnimLister();
    }

    /**
     * Hooks the screen's own listeners to txtAppearAnim.
     */
    public abstract void registerAnimLister();

    public int getStartCount() {
        return PreferenceHelper.getInt(START_COUNT_KEY, 0);
    }

    public void setStartCount(int count) {
        PreferenceHelper.putInt(START_COUNT_KEY, count);
    }
}
