/*
 * Shows a list of recommended apps loaded from the server and opens a tapped entry's link in the
 * browser. initData creates one backing list that the adapter shares, and initView binds the
 * adapter and starts the load. RecommendCallback sends both cached and fresh results through
 * onListLoaded, which replaces the list contents and refreshes the adapter.
 */
package com.lorvelia.steward.ui.own;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.lorvelia.api.RecommendAppApi;
import com.lorvelia.api.entity.recommend.TRecommendAppEntity;
import com.lorvelia.api.network.TDataResult;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.TBaseActivity;
import com.lorvelia.steward.adapter.RecommendAppAdapter;
import com.lorvelia.steward.callback.ActivityPresenter;
import com.lorvelia.steward.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用推荐Activity
 */
public class TRecommendAppActivity extends TBaseActivity {
    private ListView listRecommendApp;
    private List<TRecommendAppEntity> recommendAppEntities;
    private RecommendAppAdapter recommendAppAdapter;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, TRecommendAppActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommend_app);
        initData();
        initView();
    }

    @Override
    public void initData() {
        // The loading view is shown before any data is requested.
        showLoadView();
        recommendAppEntities = new ArrayList<TRecommendAppEntity>();
        // The adapter holds this same list instance, which is why later updates change its
        // contents instead of assigning a new list.
        recommendAppAdapter = new RecommendAppAdapter(TRecommendAppActivity.this, recommendAppEntities);
    }

    @Override
    public void initView() {
        listRecommendApp = (ListView) findView(R.id.list_recommend_app);
        listRecommendApp.setAdapter(recommendAppAdapter);
        listRecommendApp.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Object obj = parent.getAdapter().getItem(position);
                // Only entries of the entity type open a link; any other item is ignored.
                if (obj instanceof TRecommendAppEntity) {
                    AppUtils.openBrowser(TRecommendAppActivity.this, ((TRecommendAppEntity) obj).getLink());
                }
            }
        });
        netLoadRecommendList();
    }

    /**
     * Cached and fresh results take the same path, so the list may refresh twice: once from the
     * cache and once from the network.
     */
    private static class RecommendCallback extends ActivityPresenter {
        public RecommendCallback(TRecommendAppActivity activity) {
            super(activity);
        }

        @Override
        public void onCacheData(TBaseActivity activity, TDataResult result) {
            onListLoaded((TRecommendAppActivity) activity, result);
        }

        @Override
        public void onSuccess(Object activity, TDataResult result) {
            onListLoaded((TRecommendAppActivity) activity, result);
        }

        public void onListLoaded(TRecommendAppActivity activity, TDataResult<List<TRecommendAppEntity>> result) {
            // The base onCacheData is called directly so that it does not re-enter onListLoaded.
            super.onCacheData(activity, result);
            activity.netRecommendListResponse(result.getData());
        }
    }

    private void netLoadRecommendList() {
        RecommendAppApi.loadRecommendApps(new RecommendCallback(this));
    }

    /**
     * Clears and refills the shared list in place, then notifies the adapter; a null data list
     * would make addAll throw.
     */
    private void netRecommendListResponse(List<TRecommendAppEntity> data) {
        recommendAppEntities.clear();
        recommendAppEntities.addAll(data);
        recommendAppAdapter.notifyDataSetChanged();
    }
}
