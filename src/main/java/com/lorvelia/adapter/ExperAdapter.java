/*
 * Fills each company row from an Exper: the logo through the given loader and options, then the
 * name, reputation, case count and view count as text. The security badge and distance of the
 * shared row layout are hidden when the row is inflated, and bindView never shows them again.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Exper;
import com.lorvelia.steward.adapter.BaseItemAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Decoration companies: logo, name, reputation, works and views, in the row of the steward
 * company list.
 */
public class ExperAdapter extends BaseItemAdapter<View, Exper> {

    private final ImageLoader imageLoader;
    private final DisplayImageOptions options;

    /**
     * @param options how the logos are shown; null = the loader's default options
     */
    public ExperAdapter(Context context, List<Exper> companies, ImageLoader imageLoader, DisplayImageOptions options) {
        super(context, companies);
        this.imageLoader = imageLoader;
        this.options = options;
    }

    /**
     * Empties the list the adapter shows.
     */
    public void clearData() {
        // Clears the list getItems returns in place, so anything else holding that same list sees
        // it empty too.
        getItems().clear();
        // Without this call the list view would go on counting the removed items.
        notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.find_company_main_list_item, parent, false);
        // Hidden once at inflation; recycled rows keep them hidden because bindView never touches
        // these views.
        view.findViewById(R.id.img_company_security).setVisibility(View.GONE);
        view.findViewById(R.id.txt_company_distance).setVisibility(View.GONE);
        return view;
    }

    @Override
    public View createViewHolder(View convertView, Exper item, int position) {
        return convertView;
    }

    @Override
    public void bindView(View holder, Exper item, int position) {
        // Each bind starts a new load into the row's logo view, so a recycled row gets the current
        // company's logo.
        imageLoader.displayImage(item.getLogo(), (ImageView) holder.findViewById(R.id.img_company_logo), options);
        ((TextView) holder.findViewById(R.id.txt_company_name)).setText(item.getName());
        ((TextView) holder.findViewById(R.id.txt_koubei)).setText("口碑值 " + item.getReputation());
        ((TextView) holder.findViewById(R.id.txt_case)).setText(item.getCaseCount() + "张作品");
        ((TextView) holder.findViewById(R.id.txt_viewnums)).setText(item.getViewCount());
    }
}
