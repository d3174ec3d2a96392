/*
 * Base loader for a paged list. refresh fetches page 1 and replaces the items, and loadNextPage
 * fetches the following page and appends it. Both route replies through PageResponseCallback,
 * which uses a generation number to drop replies from before the latest refresh. Then the
 * subclass's appendResult and isLastPage update the items and the no-more flag, and the caller's
 * callback is told. PagingScrollListener calls loadNextPage as the list nears its end, and the
 * optional footer shows whether more pages remain.
 */
package com.lorvelia.steward.paging;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.steward.custom.LoadingFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * 分页列表加载封装
 *
 */
public abstract class PagedListLoader<T, K> {
    private boolean noMore;
    /**
     * Guards only next-page requests; refresh neither checks nor sets it.
     */
    private boolean loading;
    private PageLoader<K> pageLoader;
    private CallbackListener<K> callback;
    private LoadingFooter footer;
    /**
     * The page most recently requested, starting at 1.
     */
    private int pageIndex;
    /**
     * Bumped by each refresh so replies to requests made before it can be told apart.
     */
    private int generation;
    /**
     * The last page shown in items; 0 before any.
     */
    private int loadedPage;
    private List<T> items;

    public PagedListLoader(PageLoader<K> pageLoader, CallbackListener<K> callback) {
        noMore = false;
        loading = false;
        this.pageLoader = pageLoader;
        this.callback = callback;
        pageIndex = 1;
        items = new ArrayList<T>();
    }

    public List<T> getItems() {
        return items;
    }

    /**
     * 是否已加载全部数据
     */
    protected abstract boolean isLastPage(TDataResult<K> result);

    protected abstract void appendResult(TDataResult<K> result, List<T> items);

    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        if (footer != null) {
        	// The footer's loading row stays visible while more pages may come.
        	footer.showLoading(!noMore);
        }
    }

    public boolean loadNextPage() {
        // Returns false without requesting while paging has ended or a next page is already
        // loading.
        if (noMore || loading) {
            return false;
        }
        // Incremented before the request, so on page 2 this asks for page 3. An error undoes it.
        pageIndex++;
        if (pageLoader != null) {
            pageLoader.loadPage(pageIndex, false, new PageResponseCallback(false));
        }
        setLoading(true);
        return true;
    }

    public void refresh() {
        setNoMore(false);
        if (footer != null) {
        	// setNoMore(false) just showed the loading row, and this hides it again while page 1
        	// loads.
        	footer.showLoading(false);
        }
        pageIndex = 1;
        // Any reply whose callback captured an older generation is now ignored.
        generation++;
        if (pageLoader != null) {
            pageLoader.loadPage(1, true, new PageResponseCallback(true));
        }

    }

    private void setLoading(boolean loading) {
        this.loading = loading;
    }

    private class PageResponseCallback implements CallbackListener<K> {
        private boolean refreshing;

        private final int requestGeneration;

        private PageResponseCallback(boolean refreshing) {
            this.refreshing = refreshing;
            // Captures the generation at request time, for comparison when the reply arrives.
            this.requestGeneration = generation;
        }

        private boolean dropIfStale() {
            if (requestGeneration == generation) {
                return false;
            }
            // A stale next-page reply still clears loading, or paging would stay blocked after a
            // refresh.
            if (!refreshing) {
                setLoading(false);
            }
            return true;
        }

        @Override
        public void onResponse(TDataResult<K> result) {
            handleResponse(result);
        }

        @Override
        public void onCacheResponse(TDataResult<K> result) {

            // Cached data goes straight to the caller, without a staleness check or any change to
            // items.
            callback.onCacheResponse(result);
        }

        @Override
        public void onErrorResponse(VolleyError errorInfo) {
            if (dropIfStale()) {
                return;
            }
            // Undoes the increment from loadNextPage so the next scroll retries the failed page; a
            // failed refresh goes back to the last page the list holds.
            if (!refreshing) {
                pageIndex--;
                setLoading(false);
            } else {
                pageIndex = loadedPage;
            }
            callback.onErrorResponse(errorInfo);
        }

        public void handleResponse(TDataResult<K> result) {
            if (dropIfStale()) {
                return;
            }
            // Records which page the items now end with: 1 after a refresh, otherwise the page
            // just requested.
            loadedPage = refreshing ? 1 : pageIndex;
            if (!refreshing) {
                setLoading(false);
            } else {
                // A refresh clears the old items only when its reply arrives, so the list stays
                // shown while loading.
                items.clear();
            }

            appendResult(result, items);

            if (isLastPage(result)) {
                setNoMore(true);
            } else {
                setNoMore(false);
            }
            callback.onResponse(result);
        }
    }

    public AbsListView.OnScrollListener createScrollListener() {
        return new PagingScrollListener(this);
    }

    public View createFooterView(Context context) {
        if (footer == null) {
            footer = new LoadingFooter(context);
        }
        return footer.getView();

    }

    public static class PagingScrollListener implements AbsListView.OnScrollListener {
        private int lastScrollState = 0;
        private PagedListLoader<?, ?> pager;

        /**
         * Private, so listeners are obtained through createScrollListener.
         */
        private PagingScrollListener(PagedListLoader<?, ?> pager) {
            this.pager = pager;
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            lastScrollState = scrollState;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // Triggers when exactly 15 items lie beyond the visible ones, or when the last item is
            // visible, and only while scrolling. Example: first 10, 5 visible, 30 total gives
            // 10+5+15 = 30. Repeated calls are absorbed by the guard in loadNextPage.
            if ((firstVisibleItem + visibleItemCount + 15 == totalItemCount ||
                    firstVisibleItem + visibleItemCount == totalItemCount) && lastScrollState != SCROLL_STATE_IDLE) {
                pager.loadNextPage();
            }
        }
    }


    public interface PageLoader<T> {
        /**
         * The refreshing flag tells the implementation whether this is a first-page reload; the
         * reply must come back through the given callback.
         */
        void loadPage(int pageIndex, boolean refreshing, CallbackListener<T> callback);
    }

}
