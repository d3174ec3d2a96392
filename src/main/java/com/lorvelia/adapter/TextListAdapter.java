package com.lorvelia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvelia.assistant.activity.R;
import com.lorvelia.steward.adapter.BaseItemAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of one line of text per item, in the layout given; the option lists of the old screens.
 * The item whose text is the selected name shows selected.
 */
public abstract class TextListAdapter<K> extends BaseItemAdapter<TextView, K> {

    private final int layout;
    private final int textId;
    private String selectedName;

    protected TextListAdapter(Context context, List<K> items, int layout, int textId) {
        super(context, items == null ? new ArrayList<K>() : items);
        this.layout = layout;
        this.textId = textId;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
    }

    /**
     * The text shown for the item.
     */
    protected abstract String textOf(K item);

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int position) {
        return inflater.inflate(layout, parent, false);
    }

    @Override
    public TextView createViewHolder(View convertView, K item, int position) {
        return (TextView) convertView.findViewById(textId);
    }

    @Override
    public void bindView(TextView holder, K item, int position) {
        String text = textOf(item);
        holder.setText(text);
        holder.setSelected(text != null && text.equals(selectedName));
    }
}
