package com.lorvelia.assistant.activity;

import android.widget.ListView;

import com.handmark.pulltorefresh.library.g;

/**
 * The article list was pulled down: it loads again from page 1 ("1"); or pulled up: the next page
 * joins it ("2").
 */
class ArticleRefreshListener implements g.f<ListView> {

    private final ArticleListActivity activity;

    ArticleRefreshListener(ArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(g<ListView> refreshView) {
        activity.page = 1;
        activity.articles.clear();
        activity.adapter.notifyDataSetChanged();
        activity.loadArticles("1");
    }

    @Override
    public void b(g<ListView> refreshView) {
        activity.page++;
        activity.loadArticles("2");
    }
}
