/*
 * Company collection screen on ListCollectActivity. Companies come from
 * CollectionListApi.getCompanyCollect or from CollectManager, and CompanyAdapter draws them. A
 * delete sends the company id to CollectManager.sendCollect with 0. A tap opens the company detail
 * with request code 100, and its return triggers a fresh fetch.
 */
package com.lorvelia.steward.ui.collect;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.company.TCompany;
import com.lorvelia.steward.adapter.CompanyAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.company.TFindCompanyDetailActivity;

import java.util.List;

/**
 * 公司收藏夹
 */
public class TCompanyCollectActivity extends ListCollectActivity<TCompany> {

    private CollectManager collectManager;

    @Override
    public void initData() {
        super.initData();
        // Created after super.initData, so the base set-up runs first.
        collectManager = new CollectManager(this, 6);
    }

    @Override
    protected void loadNetData() {
        CollectionListApi.getCompanyCollect(getUid(), new ListCollectActivity.ListDataCallback<>(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            // Fetches again on request 100 whatever the result code, including a cancel.
            case 100:
                loadNetData();
                break;

        }
    }

    @Override
    protected List<TCompany> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected BaseAdapter createAdapter(List<TCompany> data) {
        return new CompanyAdapter(this, data, imageLoader, 1);
    }

    @Override
    protected int deleteDBItem(final TCompany item) {
        collectManager.sendCollect(item.getId(), item, 0);
        // Reports one item removed without waiting for the outcome of the send.
        return 1;
    }

    @Override
    protected void onItemClick(View view, int pos, final TCompany item) {
        Intent intent = new Intent(this, TFindCompanyDetailActivity.class);
        // Only the id is sent, so the detail page loads the company itself.
        intent.putExtra("companyId",item.getId());
        startActivityForResult(intent,100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this,"1_20250_9_10019");
    }

}
