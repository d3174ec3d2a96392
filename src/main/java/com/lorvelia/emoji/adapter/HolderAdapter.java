/*
 * Base list adapter that reuses row views through a holder object kept in each view's tag. getView
 * calls newView and then createHolder only when no view is offered for reuse, and stores the
 * holder as the tag. It calls bindView on every request, so subclasses look up child views once
 * and afterwards only rebind data. Item ids are the list positions.
 */
package com.lorvelia.emoji.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;


public abstract class HolderAdapter<T, K> extends BaseAdapter {

    private LayoutInflater inflater;
    private List<T> items;

    public HolderAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }

    public abstract View newView(LayoutInflater inflater, int position);

    public abstract K createHolder(View view, int position);

    public abstract void bindView(K holder, int position);

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public T getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View newView = convertView;
        K holder;
        if (newView == null) {
            newView = newView(inflater, position);
            holder = createHolder(newView, position);
            newView.setTag(holder);
        } else {
            holder = (K) newView.getTag();
        }
        bindView(holder, position);
        return newView;
    }

    /**
     * The cast is unchecked and takes whatever type the caller assigns to, so a mismatched view
     * type fails with ClassCastException at the call site.
     */
    public <M extends View> M findView(View container, int id) {
        return (M) container.findViewById(id);
    }

}
