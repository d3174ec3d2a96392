/*
 * Lists the ledger's categories as four-column rows: BaseItemAdapter calls createView to inflate a
 * row, createViewHolder to collect its four text fields, and bindView to fill them from a
 * Category.
 */
package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.bean.Category;
import com.lorvelia.steward.adapter.BaseItemAdapter;

import java.util.List;

/**
 * The ledger's spending categories: name, budget, spent and balance, in the row of the steward
 * ledger.
 */
public class BillAdapter extends BaseItemAdapter<TextView[], Category> {

    public BillAdapter(Context context, List<Category> categories) {
        super(context, categories);
    }

    /**
     * Replaces the shown categories through setItems while the same adapter stays attached to the
     * list view.
     */
    public void setData(List<Category> data) {
        setItems(data);
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        // attachToRoot is false so the list view adds the row itself; an AdapterView does not
        // accept children added by inflation.
        return inflater.inflate(R.layout.zxlcmx_adapter, parent, false);
    }

    @Override
    public TextView[] createViewHolder(View convertView, Category item, int position) {
        // The holder array has a fixed order (0 name, 1 budget, 2 spent, 3 balance), and bindView
        // indexes it in that same order, so both must change together.
        return new TextView[]{(TextView) convertView.findViewById(R.id.tv_mx_lx),
                (TextView) convertView.findViewById(R.id.tv_mx_ys), (TextView) convertView.findViewById(R.id.tv_mx_zc),
                (TextView) convertView.findViewById(R.id.tv_mx_ye)};
    }

    @Override
    public void bindView(TextView[] holder, Category item, int position) {
        holder[0].setText(item.getName());
        holder[1].setText(item.getTotal());
        holder[2].setText(item.getSpent());
        holder[3].setText(item.getBalance());
    }
}
