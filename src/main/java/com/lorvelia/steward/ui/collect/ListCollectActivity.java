/*
 * Adds a plain adapter-view list to the collected-items base screen. initData builds the
 * subclass's adapter over the base's shared list, and initListView finds the view and attaches
 * that adapter and the click handlers. onDataChanged notifies the same adapter. A tap hands the
 * item at that position to onItemClick, and a long press asks for confirmation before calling
 * onItemDelete. ListDataCallback writes a network result, a cached result or an empty list into
 * the screen's data.
 */
package com.lorvelia.steward.ui.collect;

import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class ListCollectActivity<T> extends BaseCollectActivity<T> {
    private AdapterView<ListAdapter> listCollect;
    private BaseAdapter collectAdapter;

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int which, long l) {
            // Looks up the entity by its position in the base list and passes it to the subclass's
            // onItemClick along with the row view.
            ListCollectActivity.this.onItemClick(view, which, get(which));
        }
    };

    private AdapterView.OnItemLongClickListener onItemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, final int which, long l) {
            AppUtils.showDeleteConfirm(ListCollectActivity.this, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The position is captured when the dialog opens, and the delete uses that
                    // position only after the user confirms.
                    onItemDelete(which);
                }
            });
            // Returning true consumes the long press, so it is not also handled as a normal click.
            return true;
        }
    };

    @Override
    protected int getContentResId() {
        return R.layout.activity_base_collect;
    }

    @Override
    public void initData() {
        super.initData();
        // super.initData must run first so that getData returns the list. The adapter then shares
        // that list, and later changes appear after notifyDataSetChanged.
        collectAdapter = createAdapter(getData());
    }

    @Override
    protected void initListView() {
        listCollect = createAdapterView();
        listCollect.setAdapter(collectAdapter);
        listCollect.setOnItemClickListener(onItemClickListener);
        listCollect.setOnItemLongClickListener(onItemLongClickListener);
    }

    public AdapterView getListCollect(){
        return listCollect;
    }

    protected AdapterView<ListAdapter> createAdapterView(){
        // Unchecked cast: the view with id listview in the layout must be an AdapterView that
        // takes a ListAdapter. Subclasses can override this to supply another view.
        return (AdapterView<ListAdapter>) findView(R.id.listview);
    }

    protected abstract BaseAdapter createAdapter(List<T> list);

    @Override
    protected void onDataChanged() {
        collectAdapter.notifyDataSetChanged();
    }

    public static class ListDataCallback<T> extends ActivityPresenter {

        public ListDataCallback(BaseCollectActivity<T> activity) {
            super(activity, false);
        }

        // Forward the untyped callbacks to the typed handlers below
        @Override
        public void onLoadError(TBaseActivity activity, VolleyError error) {
            // The cast to the raw BaseCollectActivity makes Java pick the more specific typed
            // overload, so this call does not recurse into itself.
            onLoadError((BaseCollectActivity) activity, error);
        }

        @Override
        public void onLoadError(Object activity, VolleyError error) {
            onLoadError((BaseCollectActivity) activity, error);
        }

        @Override
        public void onDataLoaded(Object activity, TDataResult result) {
            onDataLoaded((BaseCollectActivity) activity, result);
        }

        @Override
        public void onDataLoaded(TBaseActivity activity, TDataResult result) {
            onDataLoaded((BaseCollectActivity) activity, result);
        }

        @Override
        public void onCacheData(Object activity, TDataResult result) {
            onCacheData((BaseCollectActivity) activity, result);
        }

        public void onCacheData(BaseCollectActivity<T> activity, TDataResult<List<T>> result) {
            super.onCacheData(activity, result);
            // A null result or null data is ignored. Cached items are added only while the list is
            // still empty, so a cache callback that arrives after a network load does not append
            // to those items.
            if (result != null && result.getData() != null && activity.getData().size() == 0) {
                activity.addData(result.getData());
            }
        }

        public void onDataLoaded(BaseCollectActivity<T> activity, TDataResult<List<T>> result) {
            super.onDataLoaded(activity, result);
            // Network data replaces the whole list. For example, 3 cached items followed by a
            // response of 5 leaves 5 rows.
            activity.setData(result.getData());
        }

        public void onLoadError(BaseCollectActivity<T> activity, VolleyError error) {
            super.onLoadError(activity, error);
            // On failure the list is replaced with an empty one and the adapter is refreshed, so
            // old rows stop showing.
            activity.setData(new ArrayList<T>());
        }

    }
}
