package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.d_2;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Exper;
import com.lorvelia.steward.adapter.BaseItemAdapter;

import java.util.List;

/**
 * Decoration companies: logo, name, reputation, works and views, in the row of the steward
 * company list.
 */
public class ExperAdapter extends BaseItemAdapter<View, Exper> {

    private final d_2 imageLoader;

    public ExperAdapter(Context context, List<Exper> companies, d_2 imageLoader) {
        super(context, companies);
        this.imageLoader = imageLoader;
    }

    /**
     * Empties the list the adapter shows.
     */
    public void clearData() {
        getItems().clear();
        notifyDataSetChanged();
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.find_company_main_list_item, parent, false);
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
        imageLoader.a(item.getLogo(), (ImageView) holder.findViewById(R.id.img_company_logo));
        ((TextView) holder.findViewById(R.id.txt_company_name)).setText(item.getName());
        ((TextView) holder.findViewById(R.id.txt_koubei)).setText("口碑值 " + item.getReputation());
        ((TextView) holder.findViewById(R.id.txt_case)).setText(item.getCaseCount() + "张作品");
        ((TextView) holder.findViewById(R.id.txt_viewnums)).setText(item.getViewCount());
    }
}
