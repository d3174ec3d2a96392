package com.lorvelia.assistant.activity;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.StaggeredGridView.StaggeredGridViewxxxxx;

/**
 * Pulls of the picture grid: down loads it again from the first page, up loads the next page
 * (or only ends the pull once every page is in).
 */
class RefreshListener implements PullToRefreshBase.OnRefreshListener2<StaggeredGridViewxxxxx> {

    private final PictruesActivity3 activity;

    RefreshListener(PictruesActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<StaggeredGridViewxxxxx> refreshView) {
        // loadPictures shows the refresh itself, which tells this listener once the load is sent.
        if (!activity.loading) {
            activity.refresh();
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<StaggeredGridViewxxxxx> refreshView) {
        if (activity.noMore || activity.loading) {
            refreshView.onRefreshComplete();
        } else {
            activity.loadPictures("0");
        }
    }
}
