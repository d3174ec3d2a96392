/*
 * Lists subjects in pages of 30, filtered by a style and a home type chosen from a grid that drops
 * down under two title tabs. A ListPager loads pages through SubjectApi using the ids of the
 * currently selected filters. Its item list is shared with SubjectAdapter, so loaded pages appear
 * in the ListView. Picking a filter stores it, relabels its tab, closes the grid and restarts the
 * refresh, and tapping a subject opens TSubjectDetailActivity.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.SubjectApi;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.filter.TFilterCollection;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.FilterTypeAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.custom.TMaxHeightGridView;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.adapter.SubjectAdapter;
import com.lorvelia.steward.util.ConfigCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TSubjectListActivity extends TBaseActivity implements View.OnClickListener,TRefreshView.RefreshListener{
	private TRefreshView refreshView;
	/**
	 * style and hometype both start as baseFilter, whose type id "0" means no filter is applied.
	 */
	private TBaseFilter baseFilter,style,hometype;
	private List<TBaseFilter> baseFilters;
	private ListView subjectListView;
	private SubjectApi tSubjectApi;
	private HashMap<Integer, TextView> txtTitles;
	private TextView txtType1,txtType2;
	private TMaxHeightGridView typeGridView;
	private View typeBg;
	/**
	 * The type constants are non-zero because currType and preSelectType use 0 to mean no tab open
	 * or highlighted.
	 */
	private static final int TYPE_STYLE=1;
	private static final int TYPE_HOMETYPE=2;
	private FilterTypeAdapter tPicFilterBaseAdapter;
	private ListPager<TSubject> pageListDataRequest;
	private SubjectAdapter subjectAdapter;
	private TFilterCollection filterCollection;
	public static void startActivity(Context context) {
		Intent intent=new Intent(context,TSubjectListActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// initData must run first, because initView wires up the pager's scroll listener and the
		// adapter that initData creates.
		setContentView(R.layout.activity_subject_list);
		initData();
		initView();
	}
	@Override
	public void initData() {
		baseFilter = new TBaseFilter();
		baseFilter.setTypeId("0");
		baseFilter.setValue("不限");
		style=baseFilter;
		hometype=baseFilter;
		filterCollection = ConfigCache.getInstance().getFilterCollection(context);
		baseFilters = new ArrayList<TBaseFilter>();
		tPicFilterBaseAdapter=new FilterTypeAdapter(context, baseFilters);
		tSubjectApi=new SubjectApi();
		pageListDataRequest=new ListPager<TSubject>(new PagedListLoader.PageLoader<List<TSubject>>() {

            @Override
            public void loadPage(int pageIndex, boolean useCache, CallbackListener<List<TSubject>> callback) {
                // The filter ids are read each time a page is requested, so after a filter change
                // the next refresh queries with the new ids.
                tSubjectApi.getSubjectList(style.getTypeId(),hometype.getTypeId(),true,pageIndex,30, callback);

            }

        }, new SubjectListCallback(TSubjectListActivity.this));
        // The adapter is built over the pager's own item list, so adding to getItems() and
        // notifying the adapter is enough to show the data.
        subjectAdapter = new SubjectAdapter(context, pageListDataRequest.getItems());
        pageListDataRequest.setAdapter(subjectAdapter);
	}
	@Override
	public void initView() {
		refreshView = (TRefreshView) findView(R.id.refresh_view);
		subjectListView=(ListView) findView(R.id.subject_list);
		txtType1=(TextView) findView(R.id.txt_type_1);
		txtType2=(TextView) findView(R.id.txt_type_2);
		txtType1.setOnClickListener(this);
		txtType2.setOnClickListener(this);
		txtTitles=new HashMap<Integer, TextView>();
		txtTitles.put(TYPE_STYLE, txtType1);
		txtTitles.put(TYPE_HOMETYPE, txtType2);
		typeGridView=(TMaxHeightGridView) findView(R.id.type_gridview);
		typeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Passes the open grid's type, reading the field here before changeSelectType
				// closes the grid and resets it to 0.
				changeSelectType(currType,position);
			}

		});
		typeBg=findView(R.id.type_bg);
		typeBg.setOnClickListener(this);
		refreshView.setEmptyViewRes(R.drawable.empty_pic, R.string.empty_subject);
		refreshView.setShowView(subjectListView);
		refreshView.setOnRefreshLister(this);
		subjectListView.setOnScrollListener(pageListDataRequest.createScrollListener());
		subjectListView.setAdapter(subjectAdapter);
		subjectListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item is fetched from the list's adapter and type-checked, so positions that
				// do not hold a TSubject are ignored.
				Object itemAtPosition = parent.getAdapter().getItem(position);
				if (itemAtPosition instanceof TSubject) {
					TSubject subject = (TSubject) itemAtPosition;
					Intent intent = new Intent(TSubjectListActivity.this,TSubjectDetailActivity.class);
					intent.putExtra("subject_id",subject.getArticle_id());
					intent.putExtra("subject",subject);
					startActivity(intent);
				}
			}
		});
		pageListDataRequest.refresh();
	}
    @Override
    protected void onReload() {
        pageListDataRequest.refresh();
    }

	private int currType=0;
	private int preSelectType=0;
	/**
	 * The currType parameter shadows the field. hideTypeGridView resets the field to 0 and clears
	 * the tab highlight before the refresh starts.
	 */
	private void changeSelectType(int currType,int currPostion) {
		switch (currType) {
		case TYPE_STYLE:
			style=tPicFilterBaseAdapter.getItemAt(currPostion);
			tPicFilterBaseAdapter.setSelected(style);
			tPicFilterBaseAdapter.notifyDataSetChanged();
			setTypeStyle();
			break;
		case TYPE_HOMETYPE:
			hometype=tPicFilterBaseAdapter.getItemAt(currPostion);
			tPicFilterBaseAdapter.setSelected(hometype);
			tPicFilterBaseAdapter.notifyDataSetChanged();
			setTypeHometype();
			break;

		default:
			break;

		}
		hideTypeGridView();
		refreshView.startRefresh();
	}
	private void setTypeStyle() {
		// An id of "0" restores the default tab label instead of showing the placeholder filter's
		// value.
		if (style.getTypeId().equals("0")) {
			txtType1.setText("风格");
		}else {
			txtType1.setText(style.getValue());
		}
	}
	private void setTypeHometype() {
		if (hometype.getTypeId().equals("0")) {
			txtType2.setText("户型");
		}else {
			txtType2.setText(hometype.getValue());
		}
	}
	/**
	 * Dims the given tab unless it is 0, and always clears preSelectType so that the next
	 * changeTitleColor has no previous tab to dim.
	 */
	private void resetTitleColor(int currentSelect) {
		if (currentSelect!=0) {
			txtTitles.get(currentSelect).setTextColor(getResources().getColor(R.color.main_color_7));
		}
		preSelectType=0;
	}
	/**
	 * Highlights the tapped tab, dims the previous one and remembers the tapped one. Tapping the
	 * open tab again dims it here, and setTypeGridView then closes the grid.
	 */
	private void changeTitleColor(int currentSelect) {
		txtTitles.get(currentSelect).setTextColor(getResources().getColor(R.color.main_color));
		if (preSelectType!=0) {
			txtTitles.get(preSelectType).setTextColor(getResources().getColor(R.color.main_color_7));
		}
		preSelectType=currentSelect;
	}
	private void hideTypeGridView() {
		typeBg.setVisibility(View.GONE);
		currType=0;
		resetTitleColor(preSelectType);
	}
	/**
	 * Works as a toggle. Tapping the open type again hides the grid and sets currType back to 0.
	 * Otherwise the shared baseFilters list, which backs the grid adapter, is refilled with that
	 * type's options and the current choice is marked.
	 */
	private void setTypeGridView(int type) {
		if (typeBg.getVisibility()!=View.VISIBLE) {
			typeBg.setVisibility(View.VISIBLE);
		}
		if (currType==type) {
			hideTypeGridView();
			return;
		}
		currType=type;
		switch (type) {
		case TYPE_STYLE:
			baseFilters.clear();
			baseFilters.addAll(filterCollection.getStyles());
			tPicFilterBaseAdapter.setSelected(style);
			typeGridView.setAdapter(tPicFilterBaseAdapter);
			break;
		case TYPE_HOMETYPE:
			baseFilters.clear();
			baseFilters.addAll(filterCollection.getHomeTypes());
			tPicFilterBaseAdapter.setSelected(hometype);
			typeGridView.setAdapter(tPicFilterBaseAdapter);
			break;

		default:
			break;

		}
	}
	@Override
	public void refresh() {
		pageListDataRequest.refresh();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_type_1:
			changeTitleColor(TYPE_STYLE);
			setTypeGridView(TYPE_STYLE);
			break;
		case R.id.txt_type_2:
			changeTitleColor(TYPE_HOMETYPE);
			setTypeGridView(TYPE_HOMETYPE);
			break;
		case R.id.type_bg:
			hideTypeGridView();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Being static, this class keeps no implicit reference to the activity; each callback receives
	 * the activity as a parameter.
	 */
	private static class SubjectListCallback extends ActivityPresenter<TSubjectListActivity, List<TSubject>> {

        public SubjectListCallback(TSubjectListActivity activity) {
            super(activity);
        }

        @Override
        protected void onRequestEnd(TSubjectListActivity activity) {
            super.onRequestFinished(activity);
            // Runs when a request ends, so the empty view can appear when the list has no items.
            activity.refreshView.checkEmpty();
        }

        @Override
        public void fillData(TSubjectListActivity activity, TDataResult<List<TSubject>> iTDataResult) {
            // Cached data is added only while nothing has been loaded yet, so a cache arriving
            // after network items does not duplicate them.
            super.onCacheData(activity, iTDataResult);
            if (iTDataResult != null && iTDataResult.getData() != null) {
                if (activity.pageListDataRequest.getItems().size() == 0) {
                    activity.pageListDataRequest.getItems().addAll(iTDataResult.getData());
                    activity.subjectAdapter.notifyDataSetChanged();
                }
            }
        }


        @Override
        public void onResult(TSubjectListActivity activity, TDataResult<List<TSubject>> iTDataResult) {

        }



        @Override
        public void onError(TSubjectListActivity activity, VolleyError networkError) {


        }
    }
}
