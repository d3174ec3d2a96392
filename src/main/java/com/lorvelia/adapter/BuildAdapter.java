/*
 * Shows each building site as one text line; the row layout's look control is hidden when the row
 * is inflated, and bindView decides per row whether the company name follows the address.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Build;
import com.lorvelia.steward.adapter.BaseItemAdapter;

import java.util.List;

/**
 * Building sites by address; with showCompany, as in a search over every company's sites, each
 * also names the company doing it.
 */
public class BuildAdapter extends BaseItemAdapter<TextView, Build> {

    /**
     * Fixed at construction; it sets the text form for every row this adapter binds.
     */
    private final boolean showCompany;

    public BuildAdapter(Context context, List<Build> builds, boolean showCompany) {
        super(context, builds);
        this.showCompany = showCompany;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.mygongdi_item, parent, false);
        // Hidden once at inflation; recycled rows keep it hidden because bindView never shows it
        // again.
        view.findViewById(R.id.look).setVisibility(View.GONE);
        return view;
    }

    @Override
    public TextView createViewHolder(View convertView, Build item, int position) {
        return (TextView) convertView.findViewById(R.id.name);
    }

    @Override
    public void bindView(TextView holder, Build item, int position) {
        // The company is appended only when showCompany is on and the name is not null, two spaces
        // after the address: address "Site A" and company "Co" give "Site A  Co", otherwise the
        // address alone.
        holder.setText(showCompany && item.getCompanyName() != null ? item.getAddress() + "  " + item.getCompanyName()
                : item.getAddress());
    }
}
