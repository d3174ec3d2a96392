/*
 * Shows the paged list of "best" diaries for the signed-in user, with pull-to-refresh, load-more
 * and cached data shown first. initListView connects the list's load-more to
 * ListPager.loadNextPage and the pull gesture to reload. initController then creates the LiveApi,
 * builds the ListPager whose page loader calls listLocales with type "0" and the session uid,
 * binds the adapter and starts loading. All answers arrive through one CallbackListener. A cached
 * page is used only while the list is empty and is removed again when the network page comes. The
 * refreshing flag decides whether a network page replaces the rows or is appended. In
 * onActivityCreated, the views must be found before initContent sets the adapter on listView.
 */
package com.lorvelia.steward.ui.locale;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleDiaryParameter;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.adapter.LocaleBestAdapter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.PageingListView;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 日记-精彩日记
 */

public class LocaleBestFragment extends BaseLoaderActivity implements View.OnClickListener {

    private TRefreshView refreshView;
    private LiveApi api;
    private PageingListView listView;
    private LocaleBestAdapter adapter;
    //日记集合
    private List<TLocale> localeList;
    //缓存日记集合
    private List<TLocale> cachedList;
    private TLocaleDiaryParameter diaryParams;
    //下拉刷新
    private boolean refreshing;
    /**
     * Rows asked for per page in listLocales.
     */
    private int pageSize = 25;
    /**
     * Created in initContent; the load-more listener reads it only when called, so initContent
     * must have run by then.
     */
    ListPager<TLocale> loader;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.locale_best_fragment, null);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initListView();
        initController();
        refreshView.setEmptyViewRes(R.drawable.empty_diary, R.string.empty_diary);
    }

    public void initListView() {
        View view = getView();
        listView = (PageingListView) view.findViewById(R.id.list_view);
        listView.setPageingListener(new PageingListView.PageingListener() {
            @Override
            public void onLoadMore() {
                loader.loadNextPage();
            }
        });

        refreshView = (TRefreshView) view.findViewById(R.id.refresh);
        refreshView.setShowView(listView);
        refreshView.setOnRefreshLister(new TRefreshView.RefreshListener() {
            @Override
            public void refresh() {
                // Set before reloading so handleResult clears the old rows instead of appending to
                // them.
                refreshing = true;
                reload();
            }
        });
    }

    public void initController() {
        api = new LiveApi();
        initContent();
        startLoading();
    }

    /**
     * 加载内容
     */
    public void initContent() {
        localeList = new ArrayList<>();
        cachedList = new ArrayList<>();
        diaryParams = new TLocaleDiaryParameter();
        diaryParams.setType("0");
        diaryParams.setUid(AppServices.getInstance().getSessionStore(getActivity()).getUid());
        loader = new ListPager<>(new PagedListLoader.PageLoader<List<TLocale>>() {
            @Override
            public void loadPage(int pageNo, boolean refresh, CallbackListener<List<TLocale>> callbackListener) {
                // The refresh flag is not used here; ListPager supplies the page number, and every
                // page uses the same parameters.
                api.listLocales(pageSize, pageNo, "best", diaryParams, callbackListener);

            }
        }, new CallbackListener<List<TLocale>>() {
            @Override
            public void onResponse(TDataResult<List<TLocale>> listTDataResult) {
                handleResult(listTDataResult);
            }

            @Override
            public void onCacheResponse(TDataResult<List<TLocale>> response) {
                // The cache is used only while nothing is shown, so cached rows are never mixed
                // into a list that already holds network data.
                if (response != null && response.getData() != null && localeList.size() == 0) {
                    // Keeps this exact list so handleResult can take these rows out again once the
                    // network answer arrives.
                    cachedList = response.getData();
                    if (cachedList != null && cachedList.size() > 0) {

                        localeList.addAll(0, cachedList);
                    }
                    adapter.notifyDataSetChanged();
                    // Ends the loading state as soon as cached rows are visible, while the network
                    // request is still pending.
                    stopLoading();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // Clearing the flag on error means the next successful page is appended rather
                // than replacing the list.
                refreshing = false;
                if (localeList.size() == 0) {
                }
                if (getActivity() != null)
                    finishLoading();
            }

            public void handleResult(TDataResult<List<TLocale>> listTDataResult) {
                // Answers that come back after the fragment has left its activity are dropped.
                if (getActivity() != null) {
                    // Removes the cached rows once; cachedList is then null, so later pages skip
                    // this. Example: 10 cached rows are shown, page 1 brings 25, and the list ends
                    // with just those 25.
                    if (cachedList != null) {
                        localeList.removeAll(cachedList);
                        cachedList = null;
                    }
                    if (refreshing) {
                        refreshView.checkEmpty();
                        localeList.clear();
                        refreshing = false;
                    }
                    if (listTDataResult.getData() != null && listTDataResult.getData().size() > 0) {
                        localeList.addAll(listTDataResult.getData());
                    }
                    stopLoading();
                    // getAllRows is the total available. Example: with 60 in all, pages of 25, 25
                    // and 10 bring the list to 60, so load-more is switched off.
                    int count = listTDataResult.getAllRows();
                    if (localeList.size() >= count) {
                        listView.setHasMore(false);
                    } else {
                        listView.setHasMore(true);
                    }
                    adapter.notifyDataSetChanged();
                    finishLoading();
                }
            }
        });
        adapter = new LocaleBestAdapter(getActivity(), localeList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l) {
                // Logs the tap, then opens the detail screen for the tapped diary's localid,
                // asking it to record its position.
                AppServices.getInstance().getAnalytics().onEvent("diary_best_lookdetail", getActivity());
                Intent intent = new Intent(getActivity(), TLocaleDetailActivity.class);
                intent.putExtra("shouldrecordposition", true);
                intent.putExtra("localeid", localeList.get(pos).getLocalid());
                iEvent.onEvent("3001225_4_1_3");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        view.getId();
    }

    @Override
    protected void reload() {
        super.reload();
        // Unlike refresh2 and the pull gesture, this path does not set refreshing, so the first
        // page is appended unless one of those set it.
        loader.refresh();
    }

    /**
     * Ends loading and lets the refresh view show its empty image when there are no rows.
     */
    public void finishLoading() {
        stopLoading();
        refreshView.checkEmpty();
    }

    /**
     * Like pull-down refresh, this sets refreshing, so handleResult clears localeList first.
     */
    @Override
    public void refresh2() {

        refreshing = true;
        loader.refresh();
    }
}
