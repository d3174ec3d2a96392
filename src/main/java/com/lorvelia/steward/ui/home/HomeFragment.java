/*
 * Home screen built around a paged ListView. A ListPager fetches pages of home entries from
 * HomeApi; HomeDataCallback passes each page to showItems, which turns every entry into a
 * HomeListItem and appends it. After a refresh, the first page that arrives replaces the existing
 * items instead. The list has an IndexHeadView header, the pager's footer and a 54dp spacer, and
 * the pager's scroll listener requests further pages. initLoader runs in onCreate, so header and
 * loader already exist when onViewCreated calls initViews.
 */
package com.lorvelia.steward.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.VolleyError;
import com.lorvelia.api.HomeApi;
import com.lorvelia.api.entity.home.THomeItemEntity;
import com.lorvelia.api.entity.home.TItemInfoEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.BaseLoaderActivity;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.adapter.HomeItemAdapter;
import com.lorvelia.steward.callback.FragmentPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.ui.subject.TSubjectListActivity;
import com.lorvelia.steward.ui.web.TCommWebActivity;
import com.lorvelia.steward.util.AppUtils;
import com.lorvelia.steward.util.PageUrls;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseLoaderActivity implements View.OnClickListener {

    /**
     * Creates the header, the item list and the pager; initViews and showItems depend on all
     * three.
     */
    public void initLoader() {
        header = new IndexHeadView(getActivity());
        items = new ArrayList<>();
        // The pager supplies the page number. Every page request also records a Umeng analytics
        // event.
        loader = new ListPager<>(new PagedListLoader.PageLoader<List<THomeItemEntity<TItemInfoEntity>>>() {
            @Override
            public void loadPage(int page, boolean ignoreCache, CallbackListener<List<THomeItemEntity<TItemInfoEntity>>> callback) {
                HomeApi.getHomeItems(page,callback);
                MobclickAgent.onEvent(getActivity(),"home_list_page");
            }
        }, new HomeDataCallback(this));
    }

    private HomeItemAdapter adapter;
    private ListPager<THomeItemEntity<TItemInfoEntity>> loader;

    private IndexHeadView header;
    private ListView listView;
    private List<HomeListItem> items;
    /**
     * When set, the next page that arrives clears items before appending, so a refresh replaces
     * the list instead of extending it.
     */
    private boolean clearOnNextItems;

    /**
     * Static nested class, so it holds no implicit reference to the fragment; the fragment is
     * given to its callbacks as a parameter.
     */
    private static class HomeDataCallback extends FragmentPresenter<HomeFragment, List<THomeItemEntity<TItemInfoEntity>>> {

        public HomeDataCallback(HomeFragment object) {
            super(object, false);
        }

        @Override
        public void onSuccess2(HomeFragment activity, TDataResult<List<THomeItemEntity<TItemInfoEntity>>> result) {
            activity.showItems(result.getData());
        }

        @Override
        public void onError2(HomeFragment homeFragment, VolleyError error) {
            onFinish2(homeFragment);
        }
    }

    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        // The flag is set before refresh so that the first page loaded replaces whatever was
        // shown.
        clearOnNextItems = true;
        loader.refresh();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLoader();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_index, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews();
    }

    public void initViews() {

        listView = (ListView) findView(R.id.list_index);

        // The header and footers are added here, before showItems first calls setAdapter; older
        // Android versions do not allow addHeaderView after setAdapter.
        listView.addHeaderView(header.getHeadView());
        listView.addFooterView(loader.createFooterView(getActivity()));
        listView.addFooterView(createFooterSpacer());

        findView(R.id.img_phone).setOnClickListener(this);
        // Clicks on the header's service tiles are also routed to onClick.
        header.setExternalClickListener(this);
        listView.setOnItemClickListener(itemClickListener);
        // The pager's scroll listener is what triggers loading of the following pages.
        listView.setOnScrollListener(loader.createScrollListener());
    }

    /**
     * Header and footer rows yield objects that are not HomeListItem, so the instanceof check
     * leaves them alone.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Object item = parent.getAdapter().getItem(position);
            if (item instanceof HomeListItem)
                ((HomeListItem) item).onItemHidden(view);
        }
    };

    public View createFooterSpacer() {
        // Width -1 is MATCH_PARENT. The height is 54dp converted to pixels; for example, at a
        // display density of 2.0 it becomes 108px.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(-1, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 54, getResources().getDisplayMetrics()));
        View view = new View(getActivity());
        view.setLayoutParams(layoutParams);
        return view;
    }

    private void reloadData() {
        clearOnNextItems = true;
        loader.refresh();
    }

    /**
     * Example: with 10 items shown, a refresh returning 5 entries leaves 5, and the next page of 5
     * appends to give 10.
     */
    private void showItems(List<THomeItemEntity<TItemInfoEntity>> data) {
        if (clearOnNextItems) {
            items.clear();
            clearOnNextItems = false;
        }

        for (THomeItemEntity<TItemInfoEntity> entity : data)
            items.add(HomeItemAdapter.createItem(entity));

        // The first page creates the adapter over this same items list; later pages only mutate
        // the list and notify the adapter.
        if (adapter == null) {
            adapter = new HomeItemAdapter(getActivity(), items);
            listView.setAdapter(adapter);
        } else
            adapter.notifyDataSetChanged();
    }

    @Override
    public void refresh2() {
        header.loadBanner("");

        // Restarts paging from the first page, and the first page that arrives replaces the
        // current items.
        reloadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The header's banner is released after the fragment itself is destroyed.
        header.releaseBanner();
    }

    @Override
    public void onClick(View v) {
        // The id tells whether the click came from the phone icon or from one of the header tiles.
        switch (v.getId()) {
            case R.id.img_phone:
                MobclickAgent.onEvent(getActivity(),"home_call_phone");
                AppUtils.showCallHotlineDialog(getActivity(), getString(R.string.call_to8to));
                break;
            case R.id.relative_home_type_design:
                MobclickAgent.onEvent(getActivity(),"home_free_design");
                TCommWebActivity.start(getActivity(), PageUrls.szZbUrl + "30032_1_1_1#from=app&type=inner", getString(R.string.service_free_design));
                break;
            case R.id.relative_decorate_offer:
                MobclickAgent.onEvent(getActivity(),"home_decorate_offer");
                TCommWebActivity.start(getActivity(), PageUrls.zxbjUrl + "30032_1_2_1#from=app&type=inner", getString(R.string.service_baojia));
                break;
            case R.id.relative_subject:
                MobclickAgent.onEvent(getActivity(),"home_diary");
                TSubjectListActivity.startActivity(getActivity());
                break;
            case R.id.relative_find_company:
                MobclickAgent.onEvent(getActivity(),"home_find_company");
                ((TMainActivity) getActivity()).setCurrentItem(2);
                break;
        }
    }
}
