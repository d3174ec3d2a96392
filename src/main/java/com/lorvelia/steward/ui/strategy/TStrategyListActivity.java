/*
 * Shows a paged, pull-to-refresh list of strategies for the btype and stype taken from the intent,
 * and opens each item in a detail screen. onCreate runs initData, which builds the pager and
 * adapter, then initView, which starts the first load and binds the views, then initEvent, which
 * sets listeners on those views. The search icon opens TSearchStrategyActivity with the same btype
 * and stype extras. ListCallback receives each page result: after every request it asks
 * refreshView to check for an empty state, and it uses cached data only while the list is still
 * empty.
 */
package com.lorvelia.steward.ui.strategy;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lorvelia.api.StrategyApi;
import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.api.entity.strategy.TStrategyEntity;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.StrategyListAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.paging.ListPager;
import com.lorvelia.steward.paging.PagedListLoader;
import com.lorvelia.steward.custom.TRefreshView;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

public class TStrategyListActivity extends TBaseActivity implements TRefreshView.RefreshListener {

    private RelativeLayout relativeLayout_back;
    private TextView txt_title;
    private ImageView img_btn_search;
    private StrategyApi mtStrategyAPI;
    private ListPager<TStrategyEntity> pageRequest;
    private StrategyListAdapter madapter;
    private List<TStrategyEntity> list;
    private TRefreshView refreshView;
    private ListView listView;
    private String btype;
    private String stype;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy_list);
        // Kept so the anonymous loader and the adapter can use the activity as a Context.
        context = this;
        actionBar.hide();
        showLoadView();
        initData();
        initView();
        initEvent();
    }

    private void initEvent() {
        relativeLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        img_btn_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TStrategyListActivity.this, TSearchStrategyActivity.class);
                intent.putExtra("btype", btype);
                intent.putExtra("stype", stype);
                startActivity(intent);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object o = parent.getAdapter().getItem(position);
                if (o instanceof TStrategyEntity) {
                    TStrategyEntity data = (TStrategyEntity) o;
                    String url = ApiUrls.Urls.yibentongDetailUrl(data.getKid());
                    TWebCollectDetailActivity.start(TStrategyListActivity.this, 8, data, data.getTitle(), url, "30032_2_1_2");
                }
            }
        });
    }

    @Override
    public void initData() {
        btype = getIntent().getStringExtra("btype");
        stype = getIntent().getStringExtra("stype");
        initStrategyList();
    }

    private void initStrategyList() {
        mtStrategyAPI = new StrategyApi();
        // The loader ignores byCache and forwards the page number with the two type filters.
        pageRequest = new ListPager<TStrategyEntity>(new PagedListLoader.PageLoader<List<TStrategyEntity>>() {

            @Override
            public void loadPage(int page, boolean byCache, CallbackListener<List<TStrategyEntity>> callback) {
                mtStrategyAPI.getStrategyList(btype, stype, page, callback);
            }
        }, new ListCallback(this));
        madapter = new StrategyListAdapter(context, pageRequest.getItems());
        pageRequest.setAdapter(madapter);
    }

    // Fills the list from cached data when nothing has been loaded yet.
    private static class ListCallback extends ActivityPresenter<TStrategyListActivity, List<TStrategyEntity>> {

        public ListCallback(TStrategyListActivity a) {
            super(a);
        }

        @Override
        protected void onFinish(TStrategyListActivity ref) {
            super.onFinish(ref);
            // Runs after each request so refreshView can show or hide its empty state based on the
            // current list.
            ref.refreshView.checkEmpty();
        }

        @Override
        public void onSuccess(TStrategyListActivity ref, TDataResult<List<TStrategyEntity>> result) {
            super.onSuccess(ref, result);
        }

        @Override
        public void onResponse(TStrategyListActivity ref, TDataResult<List<TStrategyEntity>> result) {
            super.onResponse(ref, result);
        }

        @Override
        public void onError(TStrategyListActivity ref, VolleyError error) {
            super.onError(ref, error);
        }

        @Override
        public void onCacheData(TStrategyListActivity ref, TDataResult<List<TStrategyEntity>> result) {
            super.onCacheData(ref, result);
            if (result != null && result.getData() != null) {
                if (ref.pageRequest.getItems().size() == 0) {
                    ref.pageRequest.getItems().addAll(result.getData());
                    // The adapter is notified because the items were added directly to the pager's
                    // list.
                    ref.madapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void initView() {
        relativeLayout_back = (RelativeLayout) findViewById(R.id.view_back);
        txt_title = (TextView) findViewById(R.id.txt_strategy_title);
        String title = getIntent().getStringExtra("title");
        // Adds a fixed suffix to the title extra for the header text.
        txt_title.setText(title + "篇");
        img_btn_search = (ImageView) findViewById(R.id.img_search_strategy);
        // Starts loading the first page. The views below are bound afterward.
        pageRequest.refresh();
        refreshView = (TRefreshView) findViewById(R.id.refresh_view);
        listView = (ListView) findViewById(R.id.strategy_list);
        // A blank footer 12dp tall adds spacing after the last row. dpToPx turns 12dp into pixels
        // for this screen's density.
        View footer = new View(context);

        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(12, getResources()));
        footer.setLayoutParams(params);
        listView.addFooterView(footer);
        // refreshView gets the image and text for its empty state and the list it toggles against
        // that state.
        refreshView.setEmptyViewRes(R.drawable.empty_diary, R.string.strategy);
        refreshView.setShowView(listView);
        refreshView.setOnRefreshLister(this);
        listView.setOnScrollListener(pageRequest.createScrollListener());
        listView.setAdapter(madapter);
    }

    /**
     * Pull-to-refresh reloads the list through the same pager.
     */
    @Override
    public void refresh() {
        pageRequest.refresh();
    }
}
