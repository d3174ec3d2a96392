package com.lorvelia.steward.ui.guide;

import com.lorvelia.steward.TBaseActivity;

/**
 * Base of the first-run guide (obfuscated name): the app's base activity as it is.
 */
public abstract class g extends TBaseActivity {
}
