/*
 * Diary collection screen on ListCollectActivity. Diary entries come from
 * CollectionListApi.getDiaryCollect or from CollectManager and are drawn by LocaleListAdapter. The
 * list gets spaced, background-coloured dividers. A delete sends the entry's local id to
 * CollectManager.sendCollect with 0, and a tap opens TLocaleDetailActivity for that id.
 */
package com.lorvelia.steward.ui.collect;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.LocaleListAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;

import java.util.List;

/**
 * 日志收藏夹
 */
public class TDiaryCollectActivity extends ListCollectActivity<TLocale> {

    private CollectManager collectManager;

    @Override
    public void initData() {
        super.initData();
        // Created after super.initData, so the base set-up runs first.
        collectManager = new CollectManager(this, 4);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dividers are set after super.onCreate, once the base has built its view: each takes the
        // main background colour and is one vertical activity margin tall, so the entries read as
        // separate cards.
        super.onCreate(savedInstanceState);
        ((ListView) getListCollect()).setDivider(new ColorDrawable(getResources().getColor(R.color.main_bg)));
        ((ListView) getListCollect()).setDividerHeight(getResources().getDimensionPixelSize(R.dimen.activity_vertical_margin));
    }

    @Override
    protected void loadNetData() {
        CollectionListApi.getDiaryCollect(getUid(), new ListCollectActivity.ListDataCallback<>(this));
    }

    @Override
    protected List<TLocale> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected BaseAdapter createAdapter(List<TLocale> data) {
        return new LocaleListAdapter(this, data, null);
    }

    @Override
    protected int deleteDBItem(final TLocale item) {
        collectManager.sendCollect(item.getLocalid(), item, 0);
        // Reports one item removed without waiting for the outcome of the send.
        return 1;
    }

    @Override
    protected void onItemClick(View view, int pos, final TLocale item) {
        Intent intent = new Intent(this, TLocaleDetailActivity.class);
        intent.putExtra("localeid",item.getLocalid());
        // Started without a request code, so coming back from the detail page does not fetch the
        // list again.
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this,"1_20250_9_10018");
    }
}
