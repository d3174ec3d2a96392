/*
 * Shows introduction entries as title and content rows grouped under sticky headers. Each entity's
 * integer type is both its header id and an index into the introduce_group_title string array,
 * which is loaded once in the constructor and supplies the header text. The adapter keeps the same
 * list it passes to the base adapter, so header lookups and rows read the same entries.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.TCompanyIntroduceEntity;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class CompanyIntroduceAdapter extends BaseItemAdapter<CompanyIntroduceAdapter.CompanyIntroduceViewHolder, TCompanyIntroduceEntity> implements StickyListHeadersAdapter {
    static class CompanyIntroduceViewHolder {
        TextView titleView;
        TextView contentView;
    }

    static class CompanyIntroduceHeaderViewHolder {
        TextView groupTitleView;
    }

    private List<TCompanyIntroduceEntity> entities;
    /**
     * Header titles indexed by entity type; every type must be at least 0 and less than the array
     * length, or getHeaderView throws ArrayIndexOutOfBoundsException.
     */
    private String[] groupTitles;


    public CompanyIntroduceAdapter(Context context, List<TCompanyIntroduceEntity> list) {
        super(context, list);
        this.entities = list;
        groupTitles = context.getResources().getStringArray(R.array.introduce_group_title);
    }

    @Override
    public CompanyIntroduceViewHolder createViewHolder(View itemView, TCompanyIntroduceEntity companyIntroduce, int position) {
        CompanyIntroduceViewHolder holder = new CompanyIntroduceViewHolder();
        holder.titleView = (TextView) itemView.findViewById(R.id.txt_title);
        holder.contentView = (TextView) itemView.findViewById(R.id.txt_content);
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        View itemView = inflater.inflate(R.layout.find_company_introduce_item, null);
        return itemView;
    }

    @Override
    public void bindViewHolder(CompanyIntroduceViewHolder holder, TCompanyIntroduceEntity companyIntroduce, int postion) {
        holder.titleView.setText(companyIntroduce.getTitle());
        // Null or empty content is written as "" so a recycled row does not keep the previous
        // entry's text.
        if (companyIntroduce.getContent() != null && !companyIntroduce.getContent().equals("")) {
            holder.contentView.setText(companyIntroduce.getContent());
        } else {
            holder.contentView.setText("");
        }
    }

    /**
     * Recycles the header view through its tag and sets the group title for the type of the entity
     * at position.
     */
    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        CompanyIntroduceHeaderViewHolder holder;
        if (convertView == null) {
            holder = new CompanyIntroduceHeaderViewHolder();
            convertView = getInflater().inflate(R.layout.find_company_introduce_head_item, null);
            holder.groupTitleView = (TextView) convertView.findViewById(R.id.txt_group_title);
            convertView.setTag(holder);
        } else {
            holder = (CompanyIntroduceHeaderViewHolder) convertView.getTag();
        }
        int type = entities.get(position).getType();
        holder.groupTitleView.setText(groupTitles[type]);
        return convertView;
    }

    /**
     * Adjacent entities with the same type return the same id and so share one header; for
     * example, types 0, 0, 1 give two headers.
     */
    @Override
    public long getHeaderId(int position) {
        return entities.get(position).getType();
    }
}
