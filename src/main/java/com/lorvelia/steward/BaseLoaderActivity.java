package com.lorvelia.steward;

/**
 * This class extends TBaseFragment. Subclasses must implement refresh2.
 */
public abstract class BaseLoaderActivity extends TBaseFragment{

    public abstract void refresh2();

}
