/*
 * Shows the full paged list of subjects and opens the detail screen for a tapped one. Setup in
 * onActivityCreated shows a loading view, builds a ListPager that loads 30 subjects per page
 * through SubjectApi, and wires a SubjectAdapter, a 12dp spacer footer and the pager's scroll
 * listener into the ListView. Results come back through the static SubjectFooterHandler: cached
 * data fills the list only while it is empty, and the finish and network-error callbacks update
 * the refresh view's empty state. An observer set beforehand is handed this fragment once setup is
 * done.
 */
package com.lorvelia.steward.ui.subject;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lorvelia.api.SubjectApi;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.adapter.SubjectAdapter;
import com.lorvelia.steward.callback.FragmentPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;
import java.util.Observer;

public class SubjectListFragment extends BaseLoaderActivity implements TRefreshView.RefreshListener {
    private TRefreshView refreshView;
    private ListView listView;
    private SubjectAdapter adapter;
    private ListPager<TSubject> controller;
    private SubjectApi subjectApi;
    private Observer observer;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated against the container without attaching it, so the root keeps its layout
        // parameters.
        return inflater.inflate(R.layout.subject_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        // The loading view is shown before the first request is started.
        showLoadView();
        initController();
        initViews();
        // The update call passes this fragment as the argument with a null Observable, and it runs
        // after the controller and views exist, so the observer can use them at once.
        if (observer != null) {
            observer.update(null, this);
        }
    }

    /**
     * Must be called before onActivityCreated; an observer set later does not receive the update.
     */
    public void setObserver(Observer observer) {
        this.observer = observer;
    }

    private void initController() {
        subjectApi = new SubjectApi();
        controller = new ListPager<>(new PagedListLoader.PageLoader<List<TSubject>>() {
            @Override
            public void loadPage(int pageIndex, boolean immediately, CallbackListener<List<TSubject>> listener) {
                // Requests page pageIndex with 30 items per page, the same request
                // SubjectDetailListFragment makes.
                subjectApi.getSubjectList("0", "0", true, pageIndex, 30, listener);
            }
        }, new SubjectFooterHandler(this));

        adapter = new SubjectAdapter(context, controller.getItems());
        controller.setAdapter(adapter);
    }

    private void initViews() {
        refreshView = (TRefreshView) getView().findViewById(R.id.refresh_view);
        listView = (ListView) getView().findViewById(R.id.subject_list);
        View footerView = new View(context);
        // Bottom spacer 12dp tall, converted to pixels for the current screen density.
        footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(12, getResources())));
        // Added before setAdapter, which older Android versions require for footers.
        listView.addFooterView(footerView);
        refreshView.setEmptyViewRes(R.drawable.empty_diary, R.string.empty_subject);
        refreshView.setShowView(listView);
        refreshView.setOnRefreshLister(this);

        listView.setOnScrollListener(controller.createScrollListener());
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The wrapped adapter returns no subject for the footer row, so the type check
                // filters it out.
                Object item = parent.getAdapter().getItem(position);
                // the footer row carries no subject
                if (item instanceof TSubject) {
                    TSubject ts = (TSubject) item;
                    Intent intent = new Intent(getActivity(), TSubjectDetailActivity.class);
                    intent.putExtra("subject_id", ts.getArticle_id());
                    intent.putExtra("subject", ts);
                    // Unlike the list on the detail screen, this screen is not finished, so Back
                    // returns to the list.
                    startActivity(intent);
                }

            }
        });
    }


    @Override
    protected void onReload() {
        super.onReload();
        controller.refresh();
    }

    @Override
    public void refresh() {
        controller.refresh();
    }

    @Override
    public void refresh2() {
        refresh();
    }

    /**
     * Static, so it holds no implicit reference to the fragment; each callback receives the
     * fragment as a parameter.
     */
    private static class SubjectFooterHandler extends FragmentPresenter<SubjectListFragment, List<TSubject>> {

        public SubjectFooterHandler(SubjectListFragment fragment) {
            super(fragment);
        }

        @Override
        protected void onNetError(SubjectListFragment fragment) {
            finishRefresh(fragment);
        }

        @Override
        public void onError2(SubjectListFragment fragment, VolleyError volleyError) {
            handleError(fragment, volleyError);
        }

        @Override
        public void onSuccess2(SubjectListFragment fragment, TDataResult<List<TSubject>> result) {
            handleEmptyResult(fragment, result);
        }

        @Override
        public void onCacheData(SubjectListFragment fragment, TDataResult<List<TSubject>> result) {
            handleSuccess(fragment, result);
        }

        // fills the list from this result while it is still empty
        public void handleSuccess(SubjectListFragment fragment, TDataResult<List<TSubject>> result) {
            super.onCacheData(fragment, result);
            // Example: a cached result of 30 subjects arriving while the list is empty adds all
            // 30; if the list already holds items, the cached data is ignored, so it is never
            // appended twice.
            if (null != result && result.getData() != null && fragment.controller.getItems().size() == 0) {
                fragment.controller.getItems().addAll(result.getData());
                fragment.adapter.notifyDataSetChanged();
            }
        }


        public void handleEmptyResult(SubjectListFragment fragment, TDataResult<List<TSubject>> result) {

        }

        public void handleError(SubjectListFragment fragment, VolleyError volleyError) {

        }

        @Override
        protected void onFinish2(SubjectListFragment fragment) {
            finishRefresh(fragment);
        }

        protected void finishRefresh(SubjectListFragment fragment) {
            super.onFinish2(fragment);
            // The empty check runs after the base finish handling, so it sees the final item
            // count; network errors take the same path.
            fragment.refreshView.checkEmpty();
        }
    }


}
