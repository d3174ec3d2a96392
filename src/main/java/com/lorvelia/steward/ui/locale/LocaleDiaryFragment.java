/*
 * Shows a paged, filterable list of diary entries, with one locally saved diary pinned near the
 * top. ListPager calls the loader, which forwards the shared diaryParam to LiveApi.listLocales,
 * and the callback merges cached and live pages into pager.getItems(). That same list backs
 * LocaleListAdapter, so each callback edits it in place and then calls notifyDataSetChanged. The
 * area, style and progress filters rewrite diaryParam and then start a refresh. A broadcast
 * receiver, live between attach and destroyed view, re-pins or drops the local diary when the
 * writer reports a change.
 */
package com.lorvelia.steward.ui.locale;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.LiveApi;
import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.api.entity.locale.TLocaleDiaryParameter;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.comm.util.PrefsHelper;
import com.lorvelia.steward.TBaseFragment;
import com.lorvelia.steward.adapter.FilterTypeAdapter;
import com.lorvelia.steward.adapter.LocaleListAdapter;
import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.custom.PageingListView;
import com.lorvelia.steward.custom.TMaxHeightGridView;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.util.ConfigCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 日志讨论区
 */
public class LocaleDiaryFragment extends TBaseFragment implements View.OnClickListener {

    private PageingListView listView;

    private LocaleListAdapter adapter;

    /**
     * Owns the list shown by the adapter; every insert or removal below goes through
     * pager.getItems().
     */
    private ListPager<TLocale> pager;

    private LiveApi liveApi;

    private TMaxHeightGridView filterGrid;
    //筛选数据
    private List<TBaseFilter> filterItems;

    private FilterTypeAdapter filterAdapter;

    /**
     * One shared "no limit" filter with type id "0", used as the first selection of all three
     * filters.
     */
    TBaseFilter defaultFilter;

    private TLocaleDiaryParameter diaryParam;//请求参数

    private View filterPanel;

    private TextView areaText;

    private TextView styleText;

    private TextView progressText;

    private int currentFilterType = 0;//当前筛选类型

    /**
     * Final fields with constant initializers are compile-time constants, which is why the switch
     * statements below can use them as case labels; 0 in currentFilterType means no panel is open.
     */
    private final int typeArea = 1;

    private final int typeStyle = 2;

    private final int typeProgress = 3;
    //当前选中的筛选数据
    private TBaseFilter selectedArea, selectedStyle, selectedProgress;

    private TextView rightText, leftText;

    private TRefreshView refreshView;

    private String companyId;
    //设置分页大小默认20
    private int pageSize = 20;

    /**
     * Set by the loader to the page index being requested.
     */
    private int currentPage;//当前分页数,默认0,

    //日志列表
    private List<TLocale> loadedDiaries;

    /**
     * The locally saved diary currently pinned into the list, or null; it is compared by equals
     * when removed.
     */
    private TLocale currentLocale;

    /**
     * Non-null only while registered; onActivityCreated uses a null value to decide whether to
     * register again.
     */
    private DiaryUpdateReceiver receiver;

    private boolean forceRefresh;

    public LocaleDiaryFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params come from the fragment's container.
        View v = inflater.inflate(R.layout.locale_new_fragment, null);
        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
        initData();
        // After onDestroyView the receiver is null, so a recreated view registers a fresh one
        // here.
        if (receiver == null) registerReceiver(getActivity());
        refreshView.setEmptyViewRes(R.drawable.empty_diary, R.string.empty_diary);
    }

    @Override
    public void onAttach(Activity activity) {
        // Registered before super.onAttach, so broadcasts can arrive before the view exists.
        registerReceiver(activity);
        super.onAttach(activity);
    }

    @Override
    public void onDestroyView() {
        // receiver is null only if it is not registered at this point.
        if (receiver != null) {
            getActivity().unregisterReceiver(receiver);
            // Cleared so a second onDestroyView does not unregister twice and onActivityCreated
            // knows to register again.
            receiver = null;
        }
        super.onDestroyView();
    }

    public void initViews() {
        View root = getView();
        // filterPanel is the dim overlay holding the filter grid; tapping it outside the grid
        // closes it through onClick.
        filterPanel = (RelativeLayout) getView().findViewById(R.id.type_bg);
        listView = (PageingListView) root.findViewById(R.id.list_view);
        listView.setPageingListener(new PageingListView.PagingListener() {
            @Override
            public void onLoadMore() {
                // The paging list view calls this near the end of the list; the pager picks the
                // next page index.
                pager.loadNextPage();
            }
        });
        rightText = (TextView) root.findViewById(R.id.txtRight);
        leftText = (TextView) root.findViewById(R.id.txtLeft);
        filterGrid = (TMaxHeightGridView) root.findViewById(R.id.type_gridview);
        areaText = (TextView) root.findViewById(R.id.txtArea);
        styleText = (TextView) root.findViewById(R.id.txtStyle);
        progressText = (TextView) root.findViewById(R.id.txtProgress);
        root.findViewById(R.id.areaLayout).setOnClickListener(this);
        root.findViewById(R.id.styleLayout).setOnClickListener(this);
        root.findViewById(R.id.progressLayout).setOnClickListener(this);
        refreshView = (TRefreshView) root.findViewById(R.id.refresh);
        refreshView.setShowView(listView);
        refreshView.setOnRefreshLister(new TRefreshView.RefreshListener() {
            @Override
            public void refresh() {
                // Marks a user pull-to-refresh before reloading from the first page.
                forceRefresh = true;
                refreshList();
            }
        });
        filterPanel.setOnClickListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AppServices.getInstance().getAnalytics().logEvent("diary_new_lookdetail", getActivity());
                Intent intent = new Intent(getActivity(), TLocaleDetailActivity.class);
                intent.putExtra("shouldrecordposition", true);
                // Positions index straight into pager.getItems(), so the list has no header rows
                // offsetting them.
                intent.putExtra("localeid", pager.getItems().get(position).getLocalid());
                intent.putExtra("isdesc", true);
                iEvent.onEvent("3001225_4_3_2");
                startActivity(intent);
            }
        });
    }
    /**
     *列表适配器
     * 初始化数据
     * 1.适配器
     * 2.api
     * 3.默认值数据
     * 4.类型适配器
     * 5.筛选点击,设置筛选数据
     **/
    public void initData() {
        filterItems = new ArrayList<TBaseFilter>();
        liveApi = new LiveApi();
        defaultFilter = new TBaseFilter();
        defaultFilter.setTypeId("0");
        defaultFilter.setValue("不限");
        // Each filter starts at the default, so its label keeps the category name until the user
        // picks a value.
        selectedArea = selectedStyle = selectedProgress = defaultFilter;
        // The adapter wraps filterItems itself, so showFilterPanel refills that list instead of
        // creating a new adapter list.
        filterAdapter = new FilterTypeAdapter(getActivity(), filterItems);
        filterGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onFilterSelected(currentFilterType, position);
                AppServices.getInstance().getAnalytics().logEvent("diary_select", getActivity());
            }
        });
        // Must come before the scroll wiring below, because initPager creates adapter.
        initPager();
        //显示加载
        showLoadView();
        // The adapter receives the scroll events and hands them back through its ScrollListener to
        // listView.handleScroll, which drives load-more.
        listView.setOnScrollListener(adapter);
        adapter.setScrollListener(new LocaleListAdapter.ScrollListener() {
            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                listView.handleScroll(absListView, i, i1, i2);
            }
        });
    }

    public void initPager() {
        loadedDiaries = new ArrayList<TLocale>();
        diaryParam = new TLocaleDiaryParameter();
        //从sessionStore中取出用户id
        diaryParam.setUid(AppServices.getInstance().getSessionStore(getActivity()).getUid());
        // Fixed request type for this diary list.
        diaryParam.setType("1");
        Intent intent = getActivity().getIntent();
        //如果页面跳转到当前 日志讨论区fragment 带有companyId, 就是某一个公司的日志
        if (intent.hasExtra("companyId")) {
            companyId = intent.getStringExtra("companyId");
            // In single-company mode the filter menu is hidden and the list moves up to fill its
            // space.
            findView(R.id.menue).setVisibility(View.GONE);
            diaryParam.setCompanyId(companyId);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) refreshView.getLayoutParams();
            params.topMargin = 0;
            refreshView.setLayoutParams(params);
        }
        // The same diaryParam object is read on every page load, so a filter change takes effect
        // on the next request without rebuilding the pager.
        pager = new ListPager<>(new PagedListLoader.PageLoader<List<TLocale>>() {
            @Override
            public void loadPage(int i, boolean b, CallbackListener<List<TLocale>> callbackListener) {
                currentPage = i;
                // Company mode sends null as the third argument; the general list sends "new".
                if (companyId != null) {
                    liveApi.listLocales(pageSize, i, null, diaryParam, callbackListener);
                } else {
                    liveApi.listLocales(pageSize, i, "new", diaryParam, callbackListener);
                }
            }
        }, new CallbackListener() {

            @Override
            public void onCacheResponse(TDataResult response) {
                // Cached data is shown only when no data is held yet, and only before any live
                // response.
                if (response != null && response.getData() != null && loadedDiaries.size() == 0) {
                    // The cached page is remembered so handleResult can strip exactly these items
                    // once live data arrives.
                    cachedList = (List<TLocale>) response.getData();
                    pager.getItems().addAll(0, (Collection<TLocale>) response.getData());
                    //获取当前日志
                    refreshCurrentLocale();
                    adapter.notifyDataSetChanged();
                    //相关实现在TBaseFragment
                    hideLoadView();
                }
            }

            @Override
            public void onResponse(Object response) {
                handleResult((TDataResult<List<TLocale>>) response);
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                refreshView.checkEmpty();
                hideLoadView();
            }

            public void handleResult(TDataResult<List<TLocale>> response) {
                // The fragment may be detached when the request finishes; without this check the
                // calls below could reach a dead view.
                if (getActivity() == null)
                    return;
                // Removes the cached placeholder rows first, so the live page does not show them
                // twice.
                if (cachedList != null) {
                    pager.getItems().removeAll(cachedList);
                    cachedList = null;
                }
                // If the live page already has a diary by the pinned diary's owner, the server
                // copy replaces the local one, so the pin is removed and the saved copy cleared;
                // otherwise the pin is re-applied, only outside company mode.
                if (isSameOwner(response.getData())) {
                    if (pager.getItems().contains(currentLocale)) {
                        pager.getItems().remove(currentLocale);
                        clearSavedLocale();
                    }
                } else {
                    if (companyId == null) {
                        refreshCurrentLocale();
                    }
                }
                refreshView.checkEmpty();
                adapter.notifyDataSetChanged();
                // Example: 45 total rows with 40 loaded keeps load-more on, while 45 of 45 turns
                // it off.
                if (response.getAllRows() <= pager.getItems().size()) {
                    listView.setHasMore(false);
                } else {
                    listView.setHasMore(true);
                }
                // Hides the loading view 100 ms later, after notifyDataSetChanged has been posted.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideLoadView();
                    }
                }, 100);
            }
        });
        loadedDiaries = new ArrayList<>();
        // The adapter wraps the pager's own list, so it sees each in-place change after
        // notifyDataSetChanged.
        adapter = new LocaleListAdapter(getActivity(), pager.getItems(), this);
        listView.setAdapter(adapter);
        pager.setAdapter(adapter);
        // Starts the first load; the cache callback and the live callback both go to the listener
        // above.
        pager.refresh();
    }
    /**
     * 比较日志所有者id是否相同
     * */
    public boolean isSameOwner(List<TLocale> newList) {
        // Returns true when any item in newList has the same non-null owner id as the pinned
        // diary; with no pinned diary it returns false.
        if (currentLocale != null) {
            for (TLocale locale : newList) {
                if (locale.getOwnerId() != null && currentLocale.getOwnerId() != null && locale.getOwnerId().equals(currentLocale.getOwnerId())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The cached first page inserted by onCacheResponse, or null once the live result has replaced
     * it.
     */
    private List<TLocale> cachedList;



    public boolean enabled = true;//是否启用


    /**
     * The three filter headers open or toggle their panel; tapping the overlay closes it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.areaLayout:
                highlightFilter(areaText);
                showFilterPanel(typeArea);
                break;
            case R.id.styleLayout:
                highlightFilter(styleText);
                showFilterPanel(typeStyle);
                break;
            case R.id.progressLayout:
                highlightFilter(progressText);
                showFilterPanel(typeProgress);
                break;
            case R.id.type_bg:
                hideFilterPanel();
                break;
        }
    }

    /**
     * Only one header is highlighted at a time: all three are reset, then the tapped one gets the
     * main color.
     */
    private void highlightFilter(TextView view) {
        resetFilterColors();
        Resources resources = getResources();
        view.setTextColor(resources.getColor(R.color.main_color));
    }

    private void resetFilterColors() {
        Resources resources = getResources();
        areaText.setTextColor(resources.getColor(R.color.main_color_1));
        styleText.setTextColor(resources.getColor(R.color.main_color_1));
        progressText.setTextColor(resources.getColor(R.color.main_color_1));
    }
    /**
         * 显示下拉筛选面板
     *
         * */
    private void showFilterPanel(int type) {
        // The panel is shown first even on a repeated tap; the check below then hides it again, so
        // a second tap on the same header closes it.
        if (filterPanel.getVisibility() != View.VISIBLE) {
            filterPanel.setVisibility(View.VISIBLE);
            filterPanel.setBackgroundColor(getResources().getColor(R.color.tran_black));
        }
        //如果当前筛选标志,和点击筛选一样,代表隐藏面板
        if (currentFilterType == type) {
            hideFilterPanel();
            return;
        }
        currentFilterType = type;
        //设置面板筛选的数据
        switch (type) {
            case typeArea:
                filterItems.clear();
                // Each filter type loads its options from ConfigCache and marks its current
                // selection in the grid.
                filterItems.addAll(ConfigCache.getInstance().getFilterCollection(getActivity()).getArea());
                filterAdapter.setSelected(selectedArea);
                filterGrid.setAdapter(filterAdapter);
                break;
            case typeStyle:
                filterItems.clear();
                filterItems.addAll(ConfigCache.getInstance().getFilterCollection(getActivity()).getStyles());
                filterAdapter.setSelected(selectedStyle);
                filterGrid.setAdapter(filterAdapter);
                break;
            case typeProgress:
                filterItems.clear();
                filterItems.addAll(ConfigCache.getInstance().getFilterCollection(getActivity()).getProgress());
                filterAdapter.setSelected(selectedProgress);
                filterGrid.setAdapter(filterAdapter);
                break;
        }
    }

    private void hideFilterPanel() {
        filterPanel.setVisibility(View.GONE);
        // Resetting to 0 makes the next tap on any header open its panel instead of toggling it
        // closed.
        currentFilterType = 0;
        resetFilterColors();
    }


    /**
     * Stores the picked option, sends its type id to diaryParam and updates the label; picking
     * "不限" shows the category name, for example "面积" for area.
     */
    private void onFilterSelected(int type, int position) {
        switch (type) {
            case typeArea:
                selectedArea = filterAdapter.getItemAt(position);
                filterAdapter.setSelected(selectedArea);
                filterAdapter.notifyDataSetChanged();
                diaryParam.setArea(selectedArea.getTypeId());
                areaText.setText(selectedArea.getValue());
                areaText.setText(selectedArea.getValue().equals("不限") ? "面积" : selectedArea.getValue());
                //筛选面积
                break;
            case typeStyle:
                selectedStyle = filterAdapter.getItemAt(position);
                filterAdapter.setSelected(selectedStyle);
                filterAdapter.notifyDataSetChanged();
                diaryParam.setStyle(selectedStyle.getTypeId());
                styleText.setText(selectedStyle.getValue().equals("不限") ? "风格" : selectedStyle.getValue());
                //筛选风格
                break;
            case typeProgress:
                selectedProgress = filterAdapter.getItemAt(position);
                filterAdapter.setSelected(selectedProgress);
                filterAdapter.notifyDataSetChanged();
                diaryParam.setProgressId(selectedProgress.getTypeId());
                progressText.setText(selectedProgress.getValue().equals("不限") ? "阶段" : selectedProgress.getValue());
                //状态
                break;
        }
        hideFilterPanel();
        // Closes the panel and starts the refresh view, so the list reloads with the updated
        // diaryParam.
        refreshView.startRefresh();
    }

    public void refreshList() {
        pager.refresh();
    }

    public TLocale getCurrentLocale() {
        // Reads the locally saved diary through LocaleUtils each time, not the currentLocale
        // field.
        return LocaleUtils.getCachedLocale(getActivity());
    }

    public void clearSavedLocale() {
        // Stores null under the current user's id in the locales prefs file, so the local copy is
        // dropped once the server has it.
        new PrefsHelper(getActivity()).putStringToFile(AppServices.getInstance().getSessionStore(getActivity())
                .getUserSession().getUserId(), null, PrefsHelper.localesPrefName);
    }


    /**
     * Builds a new receiver each time it is called and stores it in the receiver field.
     */
    public void registerReceiver(Activity activity) {
        receiver = new DiaryUpdateReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.lorvelia.writediaryok");
        // The writer sends it from this app: not exported, as Android 14 requires it be said.
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(receiver, filter);
        }
    }

    /**
     * Removes the old pin, reloads the saved diary and removes any server item with the same local
     * id. It then reinserts the diary before the first item with no top tag color. Example: with
     * items tagged, tagged, untagged, it goes in at index 2; if every item has a tag color, index
     * stays 0 and it goes first.
     */
    public void refreshCurrentLocale() {
        if (currentLocale != null && pager.getItems().contains(currentLocale)) {
            pager.getItems().remove(currentLocale);
        }
        currentLocale = getCurrentLocale();
        if (currentLocale != null) {
            for (int i = 0; i < pager.getItems().size(); i++) {
                if (currentLocale.getLocalid()
                        .equals(pager.getItems().get(i).getLocalid())) {
                    pager.getItems().remove(i);
                    break;
                }
            }
            int index = 0;
            for (int i = 0; i < pager.getItems().size(); i++) {
                if (TextUtils.isEmpty(pager.getItems().get(i).getToptagColor())
                        ) {
                    index = i;
                    break;
                }

            }
            // With an empty list the diary is not inserted, though any old copy has already been
            // removed above.
            if (pager.getItems().size() == 0) {
                return;
            }
            pager.getItems().add(index, currentLocale);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Reacts to the writer's broadcast: a delete removes the pinned diary only if its new title
     * matches, and any other event re-pins the saved diary.
     */
    class DiaryUpdateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            boolean hasDelete = intent.getBooleanExtra("delete", false);
            if (hasDelete) {
                String newTitle = intent.getStringExtra("newTitle");
                // Matching on newTitle keeps a delete of some other diary from removing the pinned
                // one.
                if (currentLocale != null && pager.getItems().contains(currentLocale) && currentLocale.getNewTitle().equals(newTitle)) {
                    pager.getItems().remove(currentLocale);
                    currentLocale = null;
                    adapter.notifyDataSetChanged();
                }
            } else {
                refreshCurrentLocale();
            }
        }
    }
}
