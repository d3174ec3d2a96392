/*
 * Lists the user's collected subjects in the shared list layout, using a SubjectCollectAdapter
 * that is given the screen width. Items arrive from the network through ListDataCallback. A tap
 * opens the subject's detail screen for a result, and the list is reloaded on return. A delete
 * sends a collect request with 0 and removes the row at once.
 */
package com.lorvelia.steward.ui.collect;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.knowledge.TSubject;
import com.lorvelia.steward.adapter.SubjectCollectAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.subject.TSubjectDetailActivity;
import com.lorvelia.steward.util.DensityUtil;

import java.util.List;

public class TSubjectCollectActivity extends ListCollectActivity<TSubject> {
    private CollectManager collectManager;

    @Override
    public void initData() {
        super.initData();
        // Created after super.initData and used only for deletion and loadDBList, so it is ready
        // before any user action.
        collectManager = new CollectManager(this, 5);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The list view exists only after super.onCreate has run initView, so the divider can be
        // removed only at this point. The cast needs the layout's listview to be a ListView.
        super.onCreate(savedInstanceState);
        ((ListView)getListCollect()).setDividerHeight(0);
    }

    @Override
    protected void loadNetData() {
        CollectionListApi.getSubjectCollect(getUid(), new ListDataCallback<>(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (SHOW_COLLECT_DETAILS == requestCode){
            // Reloads on every return from the detail screen, whatever the result code.
            loadNetData();
        }
    }

    /**
     * 加载数据库中的数据
     */
    @Override
    protected List<TSubject> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected BaseAdapter createAdapter(List<TSubject> list) {
        return new SubjectCollectAdapter(this, list, imageLoader, DensityUtil.getScreenWidth(this));
    }

    @Override
    protected int deleteDBItem(TSubject item) {
        collectManager.sendCollect(item.getArticle_id(), item, 0);
        // Always 1, so the base removes the row locally as soon as the request is sent.
        return 1;
    }

    @Override
    protected void onItemClick(View v, int position, TSubject entity) {
        Intent intent = new Intent(v.getContext(), TSubjectDetailActivity.class);
        // Sends both the id and the whole subject, so the detail screen has the entity as well as
        // its id.
        intent.putExtra("subject_id", entity.getArticle_id());
        intent.putExtra("subject", entity);
        startActivityForResult(intent, SHOW_COLLECT_DETAILS);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sends a fixed event id through iEvent on every resume.
        iEvent.sendEvent(this, "1_20250_9_10017");
    }
}
