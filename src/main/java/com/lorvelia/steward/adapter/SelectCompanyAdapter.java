/*
 * Lists recommended companies for selection, each row showing a check icon that mirrors the item's
 * isSelect flag, the company name, and a divider above every row except the first. When
 * highlightLast is set, the last row's name is drawn in a lighter gray than the others.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.brackgroud.TRecomandCompany;
import com.lorvelia.assistant.activity.R;

import java.util.List;

public class SelectCompanyAdapter extends BaseItemAdapter<SelectCompanyAdapter.SelectCompanyViewHolder, TRecomandCompany> {

    /**
     * Read on each bind, so after changing it the list must be rebound before rows already on
     * screen change.
     */
    private boolean highlightLast = false;

    public void setHighlightLast(boolean lightLast) {
        this.highlightLast = lightLast;
    }

    public class SelectCompanyViewHolder {
        ImageView checkBox;
        TextView companyNameView;
        View divider;
    }

    public SelectCompanyAdapter(Context context, List<TRecomandCompany> list) {
        super(context, list);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {

        View itemView = inflater.inflate(R.layout.select_company_item, null);
        return itemView;
    }

    @Override
    public SelectCompanyViewHolder createViewHolder(View itemView, TRecomandCompany entity, int position) {

        SelectCompanyViewHolder holder = new SelectCompanyViewHolder();
        holder.checkBox = (ImageView) itemView.findViewById(R.id.companyCheckBox);
        holder.divider = itemView.findViewById(R.id.list_select_line);
        holder.companyNameView = (TextView) itemView.findViewById(R.id.companyName);
        return holder;
    }

    @Override
    public void bindViewHolder(SelectCompanyViewHolder viewHolder, TRecomandCompany item, int postion) {
        // The divider is hidden only on row 0 and restored on the others, since rows are recycled.
        if (postion == 0) {
            viewHolder.divider.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
        viewHolder.companyNameView.setText(item.getComName());
        // The selected state mirrors the item's isSelect flag on every bind.
        viewHolder.checkBox.setSelected(item.isSelect());
        // Both branches set a colour, so a recycled former last row returns to 0xff333333; for
        // example, with 4 rows and highlightLast on, only position 3 gets 0xff666666.
        if (highlightLast && postion == getCount() - 1) {
            viewHolder.companyNameView.setTextColor(0xff666666);
        }else{
            viewHolder.companyNameView.setTextColor(0xff333333);
        }
    }
}
