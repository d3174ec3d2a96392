/*
 * Handles pulls on the search results list: a pull down only ends the pull, and a pull up asks for
 * the next page.
 */
package com.lorvelia.assistant.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulling past the end of the search results loads their next page.
 */
class ResultRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final SerchIndexActivity activity;

    ResultRefreshListener(SerchIndexActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        // No reload on a pull down; the pull is just ended.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // pageIndex is raised before the load; SearchResponseHandler lowers it back after an empty
        // later page or a failure, so the next pull asks for that page again.
        activity.pageIndex++;
        activity.loadResults(activity.pageIndex);
    }
}
