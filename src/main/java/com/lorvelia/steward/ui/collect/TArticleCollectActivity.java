/*
 * Article collection screen built on ListCollectActivity. It fetches the user's collected articles
 * through CollectionListApi, gives CollectManager's locally held items as the database list, and
 * draws them with ArticleAdapter. A delete calls CollectManager.sendCollect with the article's aid
 * and 0, and a tap opens the web detail page for that aid.
 */
package com.lorvelia.steward.ui.collect;

import android.view.View;
import android.widget.BaseAdapter;

import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.api.CollectionListApi;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.steward.adapter.ArticleAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.web.TWebCollectDetailActivity;

import java.util.List;

public class TArticleCollectActivity extends ListCollectActivity<TArticle> {

    private CollectManager collectManager;

    @Override
    public void initData() {
        super.initData();
        // Created after super.initData; the same 3 is also passed to the detail page in
        // onItemClick.
        collectManager = new CollectManager(this, 3);
    }

    @Override
    protected void loadNetData() {
        CollectionListApi.getArticleCollect(getUid(), new ListCollectActivity.ListDataCallback<>(this));
    }

    @Override
    protected List<TArticle> loadDBList() {
        return collectManager.getCollectedItems();
    }

    @Override
    protected BaseAdapter createAdapter(List<TArticle> data) {
        return new ArticleAdapter(this, false, data);
    }

    @Override
    protected int deleteDBItem(final TArticle item) {
        collectManager.sendCollect(item.getAid(), item, 0);
        // Reports one item removed without waiting for the outcome of the send.
        return 1;
    }

    @Override
    protected void onItemClick(View view, int pos, final TArticle item) {
        // Opened with request code 100, but this class defines no onActivityResult of its own.
        TWebCollectDetailActivity.start(this, 3, item, "知识详情", ApiUrls.Urls.knowledgeDetailUrl(item.getAid()), 100);
    }

    @Override
    protected void onResume() {
        super.onResume();
        iEvent.onEvent(this,"1_20250_9_10016");
    }

}
