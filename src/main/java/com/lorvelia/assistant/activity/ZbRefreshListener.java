package com.lorvelia.assistant.activity;

import com.lorvelia.assistant.activity.view.MyListView;

/**
 * The tender list was pulled down (REFRESH): it loads again from page 1; or reached its end
 * (LOAD_MORE): the next page loads, unless one is loading.
 */
class ZbRefreshListener implements MyListView.OnRefreshListener {

    private final ZB_NewListActivity activity;

    ZbRefreshListener(ZB_NewListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh(int upState) {
        if (upState == MyListView.REFRESH) {
            activity.page = 1;
            activity.items.clear();
            activity.adapter.notifyDataSetChanged();
            activity.loadPage(1, "");
        } else if (upState == MyListView.LOAD_MORE && !activity.loading) {
            activity.loadPage(++activity.page, "");
        }
    }
}
