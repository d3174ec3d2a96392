/*
 * Base fragment that shows a two-column staggered grid of pictures fed by a PagedDataLoader. The
 * subclass supplies the loader, the adapter, click handling, a reach-bottom hook and an analytics
 * event id. initViews wires the pull-to-refresh container, builds the adapter over the loader's
 * own data list, registers the load listener and requests the first page. Scrolling near the end
 * asks for the next page once per approach, guarded by isLoading. Each advance of more than five
 * items past the last reported position sends an analytics event, and refresh and loadPics reset
 * that position.
 */
package com.lorvelia.steward.ui.pic;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.core.AnalyticsTracker;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.custom.sgv.GridAdapterBase;
import com.lorvelia.steward.custom.sgv.StaggeredGridView;
import com.lorvelia.steward.ui.pic.tracking.PicItemClickListener;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

public abstract class StaggeredPicFragment<T> extends BaseLoaderActivity implements TRefreshView.RefreshListener {

    protected StaggeredGridView staggeredGridView;
    protected PagedDataLoader<T> picHelper;
    protected GridAdapterBase picAdapter;
    protected Context context;
    protected AnalyticsTracker statisticser;
    private TRefreshView refreshView;
    /**
     * Set when the near-bottom test first passes and cleared as soon as it fails, so each approach
     * to the end starts one load rather than one per scroll callback.
     */
    private boolean isLoading;
    private final int scrollThreshold = 5;
    /**
     * Last visible index at which a scroll event was sent; reset to 0 whenever the list restarts,
     * so events fire again from the top.
     */
    private int lastScrollPosition = 0;
    private PicItemClickListener itemClickListener = new PicItemClickListener() {
        @Override
        public void onPicClick(View view, int i) {
            onItemClick(view, i);
        }
    };

    private PagedDataLoader.LoadListener loadListener = new PagedDataLoader.LoadListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onEmptyError() {

        }

        @Override
        public void onFinish() {
            // Every finished load rechecks whether the grid is empty so the refresh view can show
            // its empty image, then hides the loading view.
            refreshView.checkEmpty();
            hideLoadView();
        }

        @Override
        public void onDataChanged() {
            picAdapter.notifyDataSetChanged();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pic_single_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        statisticser = AppServices.getInstance().getAnalytics();
        initViews();
    }

    public void initViews() {
        refreshView = (TRefreshView) getView().findViewById(R.id.single_refresh);
        staggeredGridView = (StaggeredGridView) getView().findViewById(R.id.single_pic_gridview);
        staggeredGridView.setColumnCount(2);
        staggeredGridView.setItemMargin(DensityUtil.dpToPx(12, getResources()));// 控制上下左右的间距
        staggeredGridView.setScrollListener(new StaggeredGridView.ScrollListener() {
            @Override
            public void onScroll(int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
                // Near-bottom test: it passes when the last visible index equals the visible count
                // or is exactly 15 below it. For example, with visibleItemCount 40 it passes at
                // lastVisibleItem 25 or 40 and fails at 30, which also clears isLoading.
                if (((lastVisibleItem + 15) == visibleItemCount || lastVisibleItem == visibleItemCount)
                        && visibleItemCount > 0) {
                    if (!isLoading) {
                        isLoading = true;
                        picHelper.loadNextPage();
                        onReachBottom();
                    }
                } else {
                    isLoading = false;
                }
                // With a threshold of 5, moving lastVisibleItem from 0 to 6 sends one event and
                // stores 6; the next event then needs 12 or more.
                if (lastVisibleItem - lastScrollPosition > scrollThreshold) {
                    iEvent.onEvent(getEventId());
                    lastScrollPosition = lastVisibleItem;
                }
            }
        });
        refreshView.setEmptyViewRes(R.drawable.empty_pic, R.string.empty_pic);
        refreshView.setShowView(staggeredGridView);
        refreshView.setPaddingTop(DensityUtil.dpToPx(12, getResources()));
        refreshView.setOnRefreshLister(this);

        picHelper = createPicHelper();
        // The adapter is built over the loader's own list, so onDataChanged only has to call
        // notifyDataSetChanged for new items to appear.
        picAdapter = createAdapter(picHelper.getDataList());
        picAdapter.setOnPicClickListener(itemClickListener);
        staggeredGridView.setAdapter(picAdapter);

        // The listener is registered before the first load is requested, so the finish callback of
        // that load is received.
        picHelper.addListener(loadListener);
        picHelper.loadNextPage();
    }

    @Override
    public void refresh() {
        picHelper.refresh();
        lastScrollPosition = 0;
    }

    /**
     * 单图加载
     *
     * @param space
     * @param part
     * @param color
     * @param style
     * @param index
     */
    public void loadPics(String space, String part, String color, String style, int index) {
        // The filter parameters are stored first so the refresh view's startRefresh works with
        // them; lastScrollPosition is reset so scroll events restart from the top.
        picHelper.setParams(space, part, color, style, index);
        refreshView.startRefresh();
        lastScrollPosition = 0;
    }

    @Override
    protected void onReload() {
        super.onReload();
        // A reload after an error asks the loader for its next page rather than restarting from
        // the top.
        picHelper.loadNextPage();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener so later load callbacks no longer reach this fragment's views.
        picHelper.removeListener(loadListener);
    }

    @Override
    public void refresh2() {
        // Unlike refresh, which calls the loader's refresh, this only requests the next page.
        picHelper.loadNextPage();
    }

    protected abstract PagedDataLoader<T> createPicHelper();

    protected abstract GridAdapterBase createAdapter(List<T> dataList);

    protected abstract void onReachBottom();

    protected abstract String getEventId();

    protected abstract void onItemClick(View view, int position);
}
