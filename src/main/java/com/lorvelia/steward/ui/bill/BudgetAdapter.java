/*
 * Binds a list of Zxlcmx rows to a ListView, one row per entry showing its type, budget, pay and
 * balance. The list is kept by reference, so the owner can change it and call
 * notifyDataSetChanged. Row views are reused through a ViewHolder stored as the view's tag, so
 * findViewById runs only when a row is first inflated.
 */
package com.lorvelia.steward.ui.bill;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.entity.bean.Zxlcmx;

import java.util.List;

public class BudgetAdapter extends BaseAdapter {

    /**
     * Shared with the creator, not copied.
     */
    private List<Zxlcmx> items;

    private LayoutInflater inflater;

    public BudgetAdapter(Context context, List<Zxlcmx> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        Zxlcmx item = items.get(position);
        // A new row is inflated only when no recycled view is offered. Otherwise the holder in its
        // tag already has the four text views.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.zxlcmx_adapter, null);
            vh = new ViewHolder();
            vh.typeText = (TextView) convertView.findViewById(R.id.tv_mx_lx);
            vh.budgetText = (TextView) convertView.findViewById(R.id.tv_mx_ys);
            vh.payText = (TextView) convertView.findViewById(R.id.tv_mx_zc);
            vh.balanceText = (TextView) convertView.findViewById(R.id.tv_mx_ye);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.typeText.setText(item.getType());
        // Each amount string is passed through Float.parseFloat and back to text, so "1200" shows
        // as "1200.0". A non-numeric or null value throws.
        vh.budgetText.setText(""+Float.parseFloat(item.getBudget()));
        vh.payText.setText(""+Float.parseFloat(item.getPay()));
        vh.balanceText.setText(""+Float.parseFloat(item.getBalance()));
        return convertView;
    }

    public static class ViewHolder {
        public TextView typeText;
        public TextView budgetText;
        public TextView payText;
        public TextView balanceText;
    }
}
