/*
 * Company-case collection screen on ListCollectActivity. Cases come from
 * CollectionListApi.getCaseCollect or from CollectManager, and CompanyCaseAdapter draws them with
 * image sizes worked out for this screen. A tap opens the case detail for a result. When that
 * detail returns with request code 100, the list is fetched again, so changes made there show up
 * here.
 */
package com.lorvelia.steward.ui.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.company.TCompanyCase;
import com.lorvelia.steward.adapter.CompanyCaseAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.company.TFindCompanyCaseDetailActivity;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

/**
 * 案例收藏页面
 *
 */
public class TCaseCollectActivity extends ListCollectActivity<TCompanyCase> {

    private CollectManager collectManager;

    @Override
    public void initData() {
        super.initData();

        // Built after super.initData, so the base set-up runs first.
        collectManager = new CollectManager(this, 7);
    }

    @Override
    protected void loadNetData() {
        CollectionListApi.getCaseCollect(getUid(), new ListCollectActivity.ListDataCallback<>(this));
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


    protected void onCreate(Bundle savedInstanceState) {
        // The divider is changed only after super.onCreate, once the base has built its view;
        // getListCollect is cast to ListView, so the base layout must supply one.
        super.onCreate(savedInstanceState);
        ((ListView) getListCollect()).setDividerHeight(0);
    }
    @Override
    protected List<TCompanyCase> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected BaseAdapter createAdapter(List<TCompanyCase> data) {
        return new CompanyCaseAdapter(this, data, imageLoader,DensityUtil.getImageSizes(this));
    }

    @Override
    protected int deleteDBItem(final TCompanyCase item) {
        collectManager.sendCollect(item.getCid(), item, 0);
        // Reports one item removed without waiting for the outcome of the send.
        return 1;
    }

    @Override
    protected void onItemClick(View view, int pos, final TCompanyCase item) {
        Intent intent = new Intent(this, TFindCompanyCaseDetailActivity.class);
        item.setCid(item.getCid());
        // The detail page gets the cid both as its own extra and inside the serialized case
        // object.
        intent.putExtra("cid",item.getCid());
        intent.putExtra("case",item);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this,"1_20250_9_10020");
    }
}
