/*
 * Hosts a one-column staggered picture grid inside a pull-to-refresh view and feeds it from a
 * paged loader that the subclass supplies. Setup runs once the activity exists: it wires the
 * views, creates the loader and an adapter over the loader's list, registers a load listener and
 * asks for the first page. Scrolling near the end asks for more pages, and scroll progress is
 * reported to the tracker in steps.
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

public abstract class BasePicGridFragment<T> extends BaseLoaderActivity implements TRefreshView.RefreshListener {
	
	protected Context context;
	protected AnalyticsTracker appConfig;
	protected StaggeredGridView gridView;
	
	protected PagedDataLoader<T> dataSource;
	protected GridAdapterBase adapter;
	private TRefreshView refreshView;
	/**
	 * Stops the same next page being requested again while the list stays at a trigger position;
	 * any scroll outside those positions clears it.
	 */
	private boolean loadingMore;
	
	/**
	 * How many rows the last visible position must advance past lastScrollPosition before another
	 * scroll event is sent.
	 */
	private final int scrollThreshold = 5;
	private int lastScrollPosition = 0;

	public BasePicGridFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.pic_multil_fragment, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		context = getActivity();
		appConfig = AppServices.getInstance().getAnalytics();
		initViews();
	}
	


	public void initViews() {
		refreshView = (TRefreshView) getView()
				.findViewById(R.id.single_refresh);
		gridView = (StaggeredGridView) getView().findViewById(
				R.id.single_pic_gridview);
		gridView.setColumnCount(1);
		gridView.setItemMargin(DensityUtil.dpToPx(12, getResources()));
		gridView.setScrollListener(new StaggeredGridView.ScrollListener() {

			@Override
			public void onScroll(int visibleFirst, int visibleLast, int total) {
				// There are two trigger points; with total 40 they are visibleLast 25 and 40. The
				// total > 0 test keeps an empty grid from loading.
				if ((visibleLast + 15 == total || visibleLast == total)
						&& total > 0) {
					if (!loadingMore) {
						loadingMore = true;
						dataSource.loadNextPage();
						trackPageChange();
					}
				} else {
					loadingMore = false;
				}
				
				// With lastScrollPosition 0, an event fires once visibleLast reaches 6. The
				// baseline then moves to 6, so the next event fires at 12.
				if (visibleLast - lastScrollPosition > scrollThreshold) {
					eventTracker.onEvent(getStatisticsId());
					lastScrollPosition = visibleLast;
				}
			}
		});
		refreshView.setEmptyViewRes(R.drawable.empty_pic,
				R.string.empty_pic);
		refreshView.setShowView(gridView);
		refreshView.setPaddingTop(DensityUtil.dpToPx(12,
				getResources()));
		refreshView.setOnRefreshLister(this);
		// The loader must exist before the adapter, which is built over its data list. The
		// listener is added before the first load so that its callbacks update this grid.
		this.dataSource = createDataSource();
		adapter = createAdapter(dataSource.getDataList());
		adapter.setOnPicClickListener(itemClickListener);
		gridView.setAdapter(adapter);
		dataSource.addListener(dataListener);
		dataSource.loadNextPage();
	}

	@Override
	public void refresh() {
		dataSource.refresh();
		// Resets scroll tracking so that step counting restarts from the top.
		lastScrollPosition = 0;
	}
	
	public void requestData(String cityId, String styleId, String sortId, String fileName,int isproject) {
		dataSource.setParams(cityId, styleId, sortId, fileName, isproject);
		refreshView.startRefresh();
		lastScrollPosition = 0;
	}
	
	protected abstract PagedDataLoader<T> createDataSource();
	
	protected abstract GridAdapterBase createAdapter(List<T> dataList);
	
	protected abstract void onItemClick(View v, int position);
	
	protected abstract void trackPageChange();
	
	protected abstract String getStatisticsId();
	
	@Override
	protected void onReload() {
		super.onReload();
		dataSource.loadNextPage();
	}
	


	private PicItemClickListener itemClickListener = new PicItemClickListener() {
		@Override
		public void onPicClick(View v, int position) {
			onItemClick(v,position);
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Pairs with addListener in initViews; without it, a loader that outlives the fragment
		// would keep notifying this adapter.
		dataSource.removeListener(dataListener);
	}

	@Override
	public void refresh2() {
		dataSource.loadNextPage();
	}

	private PagedDataLoader.LoadListener dataListener = new PagedDataLoader.LoadListener() {

		@Override
		public void onStart() {

		}

		@Override
		public void onDataChanged() {
			adapter.notifyDataSetChanged();
		}

		@Override
		public void onEmptyError() {
		}

		@Override
		public void onFinish() {
			refreshView.checkEmpty();
			hideLoadView();
		}
	};
}
