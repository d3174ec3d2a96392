/*
 * Shows past strategy searches as single-text rows, one per history entity. The row layout and
 * text view id are the same ones SearchHistoryAdapter uses. View and holder reuse comes from the
 * base adapter.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.database.entity.TSearchStrategyHistoryEntity;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class StrategySearchHistoryAdapter extends
        BaseItemAdapter<StrategySearchHistoryAdapter.StrategySearchHistoryViewHolder, TSearchStrategyHistoryEntity>  {
    public StrategySearchHistoryAdapter(Context context, List<TSearchStrategyHistoryEntity> data) {
        super(context, data);
    }

    @Override
    public StrategySearchHistoryViewHolder createViewHolder(final View convertView,
                                                    final TSearchStrategyHistoryEntity item,
                                                            int position) {
        StrategySearchHistoryViewHolder holder = new StrategySearchHistoryViewHolder();
        holder.historyText = (TextView) convertView.findViewById(R.id.txt_history);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        // This layout is shared with the company search history list, so changes to it affect both
        // lists.
        return inflater.inflate(R.layout.find_company_search_history_item, null);
    }

    @Override
    public void bindView(StrategySearchHistoryViewHolder holder,
                         TSearchStrategyHistoryEntity item, int position) {
        // The text is overwritten on each bind, so a reused row shows only the current entry.
        holder.historyText.setText(item.getHistory());
    }

    static class StrategySearchHistoryViewHolder {
        TextView historyText;
    }
}
