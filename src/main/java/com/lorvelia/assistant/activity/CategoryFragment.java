/*
 * Builds two full-size lists in one layout and swaps their visibility: first the filters, then the
 * tapped filter's options. One onItemClick serves both, told apart by its parent; the tapped
 * filter's index is kept in filter between the two taps and picks which SearchParams field takes
 * the option's id. After a choice or a reset the filter list shows again and
 * FindCompanyActivity.refresh reloads the companies.
 */
package com.lorvelia.assistant.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.lorvelia.adapter.SubFilterAdapter;
import com.lorvelia.app.To8toApplication;
import com.lorvelia.bean.Area;
import com.lorvelia.bean.SearchParams;

import java.util.ArrayList;
import java.util.List;

/**
 * The filter menu of the company list: the filters (filter_array) and, for the one tapped, its
 * options. Filter 0 drops every filter; 1 price (budget options), 2 district, 3 style and 4
 * qualification each set their search field to the option's id. Either way the list loads again.
 */
public class CategoryFragment extends Fragment implements AdapterView.OnItemClickListener {

    private FindCompanyActivity activity;
    private ListView filterList;
    private ListView optionList;
    private SubFilterAdapter optionAdapter;
    private int filter;

    /**
     * The system uses this no-argument constructor when it recreates the fragment; activity is
     * then set in onCreateView.
     */
    public CategoryFragment() {
    }

    public CategoryFragment(FindCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Taken from the host each time the view is made, so it is set even after the no-argument
        // constructor; the host must be a FindCompanyActivity or the cast throws.
        activity = (FindCompanyActivity) getActivity();
        LinearLayout layout = new LinearLayout(activity);
        filterList = new ListView(activity);
        filterList.setAdapter(activity.filterAdapter);
        filterList.setOnItemClickListener(this);
        optionList = new ListView(activity);
        optionAdapter = new SubFilterAdapter(activity);
        optionList.setAdapter(optionAdapter);
        optionList.setOnItemClickListener(this);
        // Only one list is visible at a time, so both can take the full layout size.
        optionList.setVisibility(View.GONE);
        layout.addView(filterList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        layout.addView(optionList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return layout;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (parent == filterList) {
            if (position == 0) {
                reset();
                activity.refresh();
                return;
            }
            filter = position;
            To8toApplication app = To8toApplication.getInstance();
            // Any position past 3 takes the qualification options; for example position 2 loads
            // the towns, and the later option tap sets the town.
            List<Area> options = position == 1 ? app.getYsOptions() : position == 2 ? app.getTowns()
                    : position == 3 ? app.styleList : app.getZcOptions();
            // setData gets its own copy rather than the application's list.
            optionAdapter.setData(new ArrayList<Area>(options));
            optionAdapter.notifyDataSetChanged();
            filterList.setVisibility(View.GONE);
            optionList.setVisibility(View.VISIBLE);
            return;
        }
        // The option's id, for example 12, is stored as the string "12".
        String option = String.valueOf(((Area) parent.getItemAtPosition(position)).id);
        SearchParams params = activity.searchParams;
        if (filter == 1) {
            params.setPrice(option);
        } else if (filter == 2) {
            params.setTown(option);
        } else if (filter == 3) {
            params.setMainStyle(option);
        } else {
            // Filter 4, and any higher position, lands here and sets fq.
            params.setFq(option);
        }
        showFilters();
        activity.refresh();
    }

    /**
     * Drops every filter but the city, and shows the filters again.
     */
    public void reset() {
        SearchParams params = activity.searchParams;
        // Empty strings clear each filter; the city field is not touched.
        params.setPrice("");
        params.setTown("");
        params.setMainStyle("");
        params.setFq("");
        showFilters();
    }

    private void showFilters() {
        // filterList is null until onCreateView runs, so reset before the view exists only clears
        // the parameters.
        if (filterList != null) {
            filterList.setVisibility(View.VISIBLE);
            optionList.setVisibility(View.GONE);
        }
    }
}
