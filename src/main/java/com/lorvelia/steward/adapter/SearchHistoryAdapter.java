/*
 * Shows past search terms as single-text rows, one per history entity. It inflates the same row
 * layout as StrategySearchHistoryAdapter and relies on the base adapter for view and holder reuse.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.database.entity.TSearchHistoryEntity;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class SearchHistoryAdapter extends
        BaseItemAdapter<SearchHistoryAdapter.SearchHistoryViewHolder, TSearchHistoryEntity>  {
    public SearchHistoryAdapter(Context context, List<TSearchHistoryEntity> data) {
        super(context, data);
    }

    @Override
    public SearchHistoryViewHolder createViewHolder(final View convertView,
                                                    final TSearchHistoryEntity item, int position) {
        SearchHistoryViewHolder holder = new SearchHistoryViewHolder();
        holder.historyText = (TextView) convertView.findViewById(R.id.txt_history);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.find_company_search_history_item, null);
    }

    @Override
    public void bindView(SearchHistoryViewHolder holder, TSearchHistoryEntity item, int position) {
        // The text is overwritten on each bind, so reused rows carry nothing over.
        holder.historyText.setText(item.getHistory());
    }

    static class SearchHistoryViewHolder {
        TextView historyText;
    }
}
