/*
 * Home list entry that shows a nested ListView of diary items through a DiaryAdapter that is
 * created lazily on the first bind and then reused. Tapping a row casts it to TLocale and opens
 * TLocaleDetailActivity with its local id and the shouldrecordposition flag. The entry has view
 * type 2; it has no title or footer, it is never visible to a CollectManager, and its show and
 * hide callbacks do nothing.
 */
package com.lorvelia.steward.ui.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lorvelia.api.entity.home.TDiaryItem;
import com.lorvelia.api.entity.locale.TLocale;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.DiaryAdapter;
import com.lorvelia.steward.core.CollectManager;
import com.lorvelia.steward.ui.locale.TLocaleDetailActivity;

import java.util.List;

public class DiaryListItem implements HomeListItem {

    private List<TDiaryItem> items;
    private DiaryAdapter adapter;

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent(view.getContext(), TLocaleDetailActivity.class);
            intent.putExtra("shouldrecordposition", true);
            // The adapter's items must be TLocale instances here, or the cast throws.
            intent.putExtra("localeid", ((TLocale) parent.getAdapter().getItem(position)).getLocalid());
            view.getContext().startActivity(intent);
        }
    };

    public DiaryListItem(List<? super TDiaryItem> items) {
        // Unchecked cast: the list must hold only TDiaryItem objects for later reads to succeed.
        this.items = (List<TDiaryItem>) items;
    }

    @Override
    public void onItemHidden(View view) {

    }

    @Override
    public Object createViewHolder(Context context, View itemView, int viewType) {
        // No click listener is set here; bindView attaches itemClickListener.
        DiaryHolder holder = new DiaryHolder();
        holder.listView = (ListView) itemView.findViewById(R.id.list_diary);
        return holder;
    }

    @Override
    public View createView(Context context, int viewType) {
        return View.inflate(context, R.layout.home_list_item_diary_view, null);
    }

    @Override
    public void bindView(BaseAdapter listAdapter, Object holder, int position) {
        DiaryHolder vh = (DiaryHolder) holder;

        // 已绑定过当前Item时不再重复设置
        if (vh.boundTag == hashCode())
            return;

        // Created once per item and reused for every holder that binds it.
        if (adapter == null)
            adapter = new DiaryAdapter(vh.listView.getContext(), items);
        vh.listView.setAdapter(adapter);
        vh.listView.setOnItemClickListener(itemClickListener);
        vh.boundTag = hashCode();
    }

    @Override
    public int getViewType() {
        // 2 separates this layout from ArticleListItem's type 3 when views are recycled.
        return 2;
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

    private static class DiaryHolder {
        ListView listView;
        int boundTag;
    }
}
