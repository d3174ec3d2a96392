/*
 * Lists TList products under sticky headers named after their product, and each visible row has a
 * tappable selection checkbox. bindView hides rows whose product id is "2147483646" and otherwise
 * draws the check state from item.isSelect. The current state is also stored as the checkbox tag,
 * and the click handler reads that tag to toggle. A toggle updates the item and, if set, notifies
 * the SelectionListener with the item's list id.
 */
package com.lorvelia.steward.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvelia.api.entity.list.TList;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.application.TApplication;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SelectableProductAdapter extends BaseItemAdapter<SelectableProductAdapter.SelectableHolder, TList> implements StickyListHeadersAdapter {

    /**
     * Optional. Toggles still update the item when it is null.
     */
    private SelectionListener selectListener;

    public SelectableProductAdapter(List<TList> data) {
        super(TApplication.getAppContext(), data);
    }

    public void setSelectListener(SelectionListener l) {
        this.selectListener = l;
    }

    @Override
    public SelectableHolder createViewHolder(View view, TList item, int position) {
        SelectableHolder holder = new SelectableHolder();
        holder.checkBox = (ImageView) view.findViewById(R.id.listCheckBox);
        holder.checkBox.setVisibility(View.VISIBLE);
        holder.nameText = (TextView) view.findViewById(R.id.listName);
        holder.specText = (TextView) view.findViewById(R.id.listSpec);
        holder.priceText = (TextView) view.findViewById(R.id.listPrice);
        holder.lineView = view.findViewById(R.id.list_select_line);
        holder.rootView = view;
        return holder;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(R.layout.list_select_list, null);
    }

    @Override
    public void bindView(SelectableHolder holder, final TList item, int position) {

        // Product id "2147483646" marks a hidden placeholder entry.
        if (getItemAt(position).getProductId().equals("2147483646")) {

            holder.rootView.setVisibility(View.GONE);

        } else {
            holder.rootView.setVisibility(View.VISIBLE);
            // The image is set from the item here, and the tag holding the same state is set
            // further down, before any click can read it.
            holder.checkBox.setImageResource(item.isSelect() ? R.drawable.icon_selected_on : R.drawable.icon_selected_off);

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((ImageView) v).setImageResource(R.drawable.icon_selected_off);
                    ImageView check = (ImageView) v;
                    // Flips the state stored in the tag. A tag of true gives false: the off image
                    // is shown, the listener receives listId and false, and the item is updated to
                    // match.
                    boolean selected = !((Boolean) check.getTag());
                    check.setImageResource(selected ? R.drawable.icon_selected_on : R.drawable.icon_selected_off);
                    check.setTag(selected);
                    if (selectListener != null) {
                        selectListener.selectItem(item.getListId(), selected);
                    }
                    // The item is updated after the listener, so the listener sees the old
                    // isSelect value.
                    item.setSelect(selected);
                }
            });


            holder.lineView.setVisibility(View.VISIBLE);
            // The divider is hidden on the first row of each product group, by list position.
            if (position == 0 || !getItemAt(position - 1).getProductId().equals(item.getProductId())) {
                holder.lineView.setVisibility(View.INVISIBLE);
            }
            // The click handler casts this tag to Boolean. Without this line, the handler would
            // unbox a null tag.
            holder.checkBox.setTag(item.isSelect());
            holder.specText.setText(item.getBrand() + " " + item.getSpec());
            holder.nameText.setText(item.getName());
            holder.priceText.setText("￥ " + item.getPrice());
        }


    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        // Every header shows the product name of the row at that position.
        View view = getInflater().inflate(R.layout.list_select_list_head, null);
        TextView head = (TextView) view.findViewById(R.id.listHead);
        head.setText(getItemAt(position).getProductName());
        return view;
    }

    @Override
    public long getHeaderId(int position) {
        // Rows with the same product id share one header. The id must be a decimal string within
        // int range, or parseInt throws.
        return Integer.parseInt(getItemAt(position).getProductId());
    }


    public static class SelectableHolder {
        View rootView;
        ImageView checkBox;
        TextView nameText;
        TextView specText;
        TextView priceText;
        View lineView;
    }


    /**
     * Receives the list id of the toggled item and its new selection state.
     */
    public interface SelectionListener {
        public void selectItem(String listId, boolean selected);
    }
}
