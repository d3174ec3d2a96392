package com.lorvelia.steward;

import com.lorvelia.clickstream.ClickStreamApi;

/**
 * This class extends TBaseFragment. A tab of the main screen whose data loads the first time the
 * tab is shown. The main screen calls that step refresh2, which hands on to loadData; with neither
 * overridden it is the lazy load, which by default is refresh.
 */
public abstract class BaseLoaderActivity extends TBaseFragment{

    /**
     * The click tracker the page's events go to.
     */
    protected ClickStreamApi eventTracker = iEvent;

    public void refresh2() {
        loadData();
    }

    protected void onLazyLoad() {
        refresh();
    }

    public void refresh() {

    }

    public void loadData() {
        onLazyLoad();
    }

    /**
     * A pull-down reload; the error view, if shown, goes.
     */
    protected void reload() {
        hideNetErrorView();
    }

    public void startLoading() {
        showLoadView();
    }

    public void stopLoading() {
        hideLoadView();
    }

}
