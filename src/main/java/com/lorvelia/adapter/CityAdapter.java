/*
 * Feeds a city list view with two kinds of rows, letter headers and cities, told apart by each
 * element's type. notifyDataSetChanged copies either the filter list or the full list into shown,
 * and every count, item and view call reads only that copy, so the rows change only at that
 * moment. Headers are disabled, so only city rows can be tapped.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Area;

import java.util.ArrayList;
import java.util.List;

/**
 * The city list: cities (Area) under the headers of their first letters (String). Once a search
 * has set filterItems, those matching cities are shown instead. The lists are filled on other
 * threads: the rows shown change only when notifyDataSetChanged is called, on the main thread.
 */
public class CityAdapter extends BaseAdapter {

    /**
     * The view type values serve as indexes for the list view's recycler, so they must stay below
     * getViewTypeCount.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_CITY = 1;

    private final LayoutInflater inflater;
    private final List<Object> items;
    /**
     * Null means no search is active; a non-null list, even an empty one, replaces the full list
     * at the next notifyDataSetChanged.
     */
    private ArrayList<Object> filterItems;
    /**
     * Starts empty, so the list shows nothing until notifyDataSetChanged is first called.
     */
    private List<Object> shown = new ArrayList<Object>();

    public CityAdapter(Context context, ArrayList<Object> items, ArrayList<String> letters) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public ArrayList<Object> getFilterItems() {
        return filterItems;
    }

    public void setFilterItems(ArrayList<Object> filterItems) {
        this.filterItems = filterItems;
    }

    @Override
    public void notifyDataSetChanged() {
        // Copying the source means other threads still filling items or filterItems cannot change
        // what the list view counts while it lays out.
        shown = new ArrayList<Object>(filterItems != null ? filterItems : items);
        super.notifyDataSetChanged();
    }

    private List<Object> shown() {
        return shown;
    }

    @Override
    public int getCount() {
        return shown().size();
    }

    @Override
    public Object getItem(int position) {
        return shown().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Any element that is not an Area counts as a header, which getView then casts to String.
        return getItem(position) instanceof Area ? TYPE_CITY : TYPE_HEADER;
    }

    @Override
    public boolean isEnabled(int position) {
        // Disabled header rows are skipped by taps and selection.
        return getItemViewType(position) == TYPE_CITY;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = getItem(position);
        boolean city = item instanceof Area;
        // A recycled view always has the matching layout, since the list view hands back only
        // views of the same item view type.
        if (convertView == null) {
            convertView = inflater.inflate(city ? R.layout.activity_selectcity_item
                    : R.layout.activity_selectcity_itemheader, parent, false);
        }
        if (city) {
            ((TextView) convertView.findViewById(R.id.cityname)).setText(((Area) item).name);
        } else {
            ((TextView) convertView.findViewById(R.id.gourpname)).setText(((String) item).toUpperCase());
        }
        return convertView;
    }
}
