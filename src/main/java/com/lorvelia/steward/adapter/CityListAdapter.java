/*
 * Lists cities under sticky group headers, each row showing a city name and each header showing
 * the city's index string. Rows whose index starts with the same character fall under one header,
 * because the header id is that character. Header views are inflated anew on each request, while
 * rows go through the base adapter's reuse of views and holders.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.api.entity.filter.TCity;
import com.lorvelia.assistant.activity.R;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CityListAdapter extends BaseItemAdapter<CityListAdapter.CityViewHolder, TCity> implements StickyListHeadersAdapter {
    LayoutInflater inflater3;

    /**
     * 适配器数据源
     */
    private List<TCity> cities;

    public CityListAdapter(Context context, List<TCity> cities){
        super(context, cities);
        // inflater3 is used only for header views.
        inflater3= LayoutInflater.from(context);
        // Headers read this reference, not the base adapter's list, so replacing items through
        // setItems leaves the headers on the old list.
        this.cities = cities;
    }

    @Override
    public CityViewHolder createViewHolder(View v, TCity item, int position) {
        CityViewHolder holder = new CityViewHolder();
        holder.nameText = (TextView) v.findViewById(R.id.cityname); //地名
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.activity_selectcity_item, null);
    }

    @Override
    public void bindView(CityViewHolder holder, TCity item, int position) {
        // item must be non-null here, which holds only for positions inside the list.
        holder.nameText.setText(item.getName());
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored, so a new header view is inflated on every call.
        View v=inflater3.inflate(R.layout.activity_selectcity_itemheader, null);
        TextView nameText=(TextView)v.findViewById(R.id.gourpname);
        nameText.setText(cities.get(position).getIndex());
        return v;
    }

    /**
     * 获得首字母
     *
     * @param position
     *            位置
     */
    @Override
    public long getHeaderId(int position) {
        String name = cities.get(position).getIndex();
        // The char widens to a long, e.g. index "B" gives 66; an empty index makes charAt throw.
        return name.charAt(0);
    }

    static class CityViewHolder {
        TextView nameText;
    }

}
