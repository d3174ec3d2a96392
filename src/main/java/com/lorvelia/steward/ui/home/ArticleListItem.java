/*
 * Home list entry that shows a nested ListView of articles. One HomeArticleAdapter is created
 * lazily on the first bind and reused for every later bind. Tapping an article opens
 * TKnowledgeDetailActivity with the knowledge-detail URL for its aid plus "&isshow=1". The entry
 * has view type 3; it has no title or footer, it is never visible to a CollectManager, and its
 * show and hide callbacks do nothing.
 */
package com.lorvelia.steward.ui.home;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.api.base.ApiUrls;
import com.lorvelia.api.entity.home.TArticleItem;
import com.lorvelia.api.entity.knowledge.TArticle;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.HomeArticleAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.knowledge.TKnowledgeDetailActivity;

import java.util.List;

public class ArticleListItem implements HomeListItem {

    private List<TArticleItem> articles;
    private HomeArticleAdapter adapter;

    /**
     * Reads the tapped article from the ListView's own adapter, so the position is resolved by
     * that adapter rather than by indexing the list directly.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TArticleItem item = (TArticleItem) parent.getAdapter().getItem(position);
            String url = ApiUrls.Urls.knowledgeDetailUrl(item.getAid()) + "&isshow=1";
            TKnowledgeDetailActivity.start(view.getContext(), 3, item, item.getTitle(), url);
        }
    };

    /**
     * Unchecked cast: the caller must pass a list that holds only TArticleItem objects, or a
     * ClassCastException is thrown later when an element is read.
     */
    public ArticleListItem(List<? super TArticleItem> items) {
        this.articles = (List<TArticleItem>) items;
    }

    @Override
    public void onItemHidden(View view) {

    }

    @Override
    public Object createViewHolder(Context context, View itemView, int viewType) {
        ArticleHolder holder = new ArticleHolder();
        holder.listView = (ListView) itemView.findViewById(R.id.list_article);
        // This listener is replaced by itemClickListener on the first bindView, because
        // setOnItemClickListener keeps only the last listener set.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TArticle item = articles.get(position);
                String url = ApiUrls.Urls.knowledgeDetailUrl(item.getAid()) + "&isshow=1";
                TKnowledgeDetailActivity.start(view.getContext(), 3, item, item.getTitle(), url);
            }
        });
        return holder;
    }

    @Override
    public View createView(Context context, int viewType) {
        return View.inflate(context, R.layout.home_list_item_article_view, null);
    }

    @Override
    public void bindView(BaseAdapter listAdapter, Object holder, int position) {
        ArticleHolder vh = (ArticleHolder) holder;

        // 已绑定过当前Item时不再重复设置
        if (vh.boundTag == hashCode())
            return;

        // The adapter belongs to the item, not to the holder, so whichever ListView binds this
        // item gets the same adapter instance.
        if (adapter == null)
            adapter = new HomeArticleAdapter(vh.listView.getContext(), articles);
        vh.listView.setAdapter(adapter);
        vh.listView.setOnItemClickListener(itemClickListener);
        vh.boundTag = hashCode();
    }

    @Override
    public int getViewType() {
        // 3 separates this layout from DiaryListItem's type 2 when the home adapter recycles
        // views.
        return 3;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public boolean isVisibleFor(CollectManager manager) {
        return false;
    }

    @Override
    public void onItemShown(View view, CollectManager manager) {
    }

    @Override
    public String getFooterText() {
        return null;
    }

    private static class ArticleHolder {
        ListView listView;
        int boundTag;
    }
}
