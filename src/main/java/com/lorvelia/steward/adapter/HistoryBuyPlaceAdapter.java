/*
 * Lists previously used buy places by name, one row per THistoryBuyPlace, with a separator line
 * above every row except the first. The adapter always uses the application context from
 * TApplication, so callers pass only the list.
 */
package com.lorvelia.steward.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.api.entity.list.THistoryBuyPlace;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.application.TApplication;

import java.util.List;

public class HistoryBuyPlaceAdapter extends BaseItemAdapter<HistoryBuyPlaceAdapter.HistoryBuyPlaceViewHolder, THistoryBuyPlace> {

    /**
     * A non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class HistoryBuyPlaceViewHolder {
        TextView nameView;
        View topLineView;
    }


    public HistoryBuyPlaceAdapter(List<THistoryBuyPlace> list) {
        super(TApplication.getAppContext(), list);
    }

    @Override
    public HistoryBuyPlaceViewHolder createViewHolder(View itemView, THistoryBuyPlace item, int position) {

        HistoryBuyPlaceViewHolder holder = new HistoryBuyPlaceViewHolder();
        holder.nameView = (TextView) itemView.findViewById(R.id.historyName);
        holder.topLineView = itemView.findViewById(R.id.item_top_line);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {

        View itemView = inflater.inflate(R.layout.list_history_place_item, null);
        return itemView;
    }

    @Override
    public void bindViewHolder(HistoryBuyPlaceViewHolder holder, THistoryBuyPlace item, int postion) {
        holder.nameView.setText(item.getPlaceName());
        // Made visible first because rows are recycled: a view that was row 0 must get its line
        // back when it is reused lower in the list.
        holder.topLineView.setVisibility(View.VISIBLE);
        if(postion == 0){
            holder.topLineView.setVisibility(View.INVISIBLE);
        }
    }
}
