package com.lorvelia.assistant.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pulls of the article list: down loads the first page again, up the next page.
 */
class ArticleRefreshListener implements PullToRefreshBase.OnRefreshListener2<ListView> {

    private final ArticleListActivity activity;

    ArticleRefreshListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page = 1;
        activity.loadArticles("1");
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        activity.page++;
        activity.loadArticles("0");
    }
}
