package com.lorvelia.steward.ui.guide;

import com.lorvelia.steward.TBaseActivity;

/**
 * Base of the first-run guide: the app's base activity as it is.
 */
public abstract class BaseGuideActivity extends TBaseActivity {
}
