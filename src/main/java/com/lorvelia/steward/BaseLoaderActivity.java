package com.lorvelia.steward;

import com.lorvelia.clickstream.ClickStreamApi;

/**
 * This class extends TBaseFragment. A tab of the main screen whose data loads the first time the
 * tab is shown. That step goes by two names, refresh2 (the main screen's) and loadData (a host
 * screen's): a subclass overrides one of them and a call to the other reaches it; with neither
 * overridden it is the lazy load, which by default is refresh.
 */
public abstract class BaseLoaderActivity extends TBaseFragment{

    /**
     * The click tracker the page's events go to.
     */
    protected ClickStreamApi eventTracker = iEvent;

    /** Set while one name of the first-show step hands on to the other. */
    private boolean loadStep;

    public void refresh2() {
        if (loadStep) {
            onLazyLoad();
            return;
        }
        loadStep = true;
        try {
            loadData();
        } finally {
            loadStep = false;
        }
    }

    protected void onLazyLoad() {
        refresh();
    }

    public void refresh() {

    }

    public void loadData() {
        if (loadStep) {
            onLazyLoad();
            return;
        }
        loadStep = true;
        try {
            refresh2();
        } finally {
            loadStep = false;
        }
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
