package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks its listener for the next page when the last row comes into view, while more
 * pages exist and none is being loaded; a spinner footer shows during the load. Whoever replaces
 * the scroll listener hands the scroll events to handleScroll to keep the paging.
 */
public class PageingListView extends ListView {

    private PageingListener pageingListener;
    private boolean hasMore = true;
    private boolean loadingMore;
    private LoadingFooter footer;

    public PageingListView(Context context) {
        super(context);
        init(context);
    }

    public PageingListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PageingListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        footer = new LoadingFooter(context);
        addFooterView(footer.getView(), null, false);
        super.setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                handleScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        });
    }

    public void handleScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (pageingListener != null && hasMore && !loadingMore && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            setLoadingMore(true);
            pageingListener.onLoadMore();
        }
    }

    public void setPageingListener(PageingListener pageingListener) {
        this.pageingListener = pageingListener;
    }

    /**
     * Called with each page that arrives, so it also ends the current load.
     */
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        setLoadingMore(false);
    }

    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        footer.showLoading(loadingMore);
    }

    public interface PageingListener {
        void onLoadMore();
    }

    public interface PagingListener extends PageingListener {
    }

    public interface OnLoadMoreListener extends PageingListener {
    }
}
