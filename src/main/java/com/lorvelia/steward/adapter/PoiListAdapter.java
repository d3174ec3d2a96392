/*
 * Shows places as text rows with a title and a distance, and marks in orange the row whose id
 * matches the type id of an optional filter. Every bind resets the colour, divider and distance
 * first, because rows are reused from earlier items. The first row hides its divider.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TBaseFilter;
import com.lorvelia.api.entity.locale.TPoiResult;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class PoiListAdapter extends BaseItemAdapter<PoiListAdapter.PoiViewHolder, TPoiResult> {

    /**
     * When this is null, no row is highlighted; set it before the list redraws for the change to
     * show.
     */
    TBaseFilter filter;

    public PoiListAdapter(Context context, List<TPoiResult> data) {
        super(context, data);

    }

    public void setFilter(TBaseFilter filter){
        this.filter = filter;
    }

    @Override
    public PoiViewHolder createViewHolder(View v, TPoiResult item, int position) {
        PoiViewHolder holder = new PoiViewHolder();
        holder.titleText = (TextView) v.findViewById(R.id.text_view);
        holder.divider = v.findViewById(R.id.itemLine);
        holder.distanceText = (TextView) v.findViewById(R.id.distance);

        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.text_view, null);
    }

    @Override
    public void bindView(PoiViewHolder holder, TPoiResult item, int position) {
        // The default colour is set first so that a reused row which was highlighted does not keep
        // the orange.
        holder.titleText.setTextColor(Color.parseColor("#333333"));
        holder.titleText.setText(item.title);
        holder.divider.setVisibility(View.VISIBLE);


        // item.id must be non-null, since equals is called on it.
        if(filter != null && item.id.equals(filter.getTypeId())){
            holder.titleText.setTextColor(Color.parseColor("#ff8a00"));
        }

        if(!TextUtils.isEmpty(item.distance)){
            holder.distanceText.setText(item.distance);
        }else{
            // Cleared rather than left alone, so a reused row does not show the previous item's
            // distance.
            holder.distanceText.setText("");
        }


        // Runs after the divider was made visible above, so only position 0 ends up without one.
        if (position == 0) {
          holder.divider.setVisibility(View.INVISIBLE);
        }
    }

    protected static class PoiViewHolder {
        TextView titleText;
        View divider;
        TextView distanceText;//距离
    }
}
