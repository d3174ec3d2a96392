/*
 * Pager for replies whose data is itself the item list. Each page appends that list and refreshes
 * the optional adapter. Extra methods expose the base loader's steps under other names, and reset
 * empties the list.
 */
package com.lorvelia.steward.paging;

import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

import java.util.List;

public class ListPager<T> extends PagedListLoader<T, List<T>> {
    private BaseAdapter adapter;

    public ListPager(PageLoader<List<T>> pageLoader, CallbackListener<List<T>> callback) {
        super(pageLoader, callback);
    }

    public void setAdapter(BaseAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    protected boolean isLastPage(TDataResult<List<T>> result) {
        // Paging ends once the items held reach the reply's total row count, e.g. 40 rows with 40
        // held.
        return result.getAllRows() <= getItems().size();
    }

    @Override
    protected void appendResult(TDataResult<List<T>> result, List<T> items) {
        // A null or empty page adds nothing, but the adapter is still refreshed.
        if (result.getData() != null && result.getData().size() != 0) {
            items.addAll(result.getData());
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * The loader's steps under the names the screens call them by.
     */
    public List<T> getDataList() {
        return getItems();
    }

    public AbsListView.OnScrollListener getScrollListener() {
        // Each call builds a new listener bound to this pager.
        return createScrollListener();
    }

    public void load() {
        refresh();
    }

    public void reload() {
        refresh();
    }

    public void loadMore() {
        loadNextPage();
    }

    /**
     * Empties the list and allows paging again; the next refresh starts from the first page.
     */
    public void reset() {
        // This does not reset the page counter or cancel a request in flight.
        getItems().clear();
        setNoMore(false);
    }
}
