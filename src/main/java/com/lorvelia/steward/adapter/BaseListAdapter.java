/*
 * Generic list adapter that reads its rows from the list given at construction and leaves view
 * building to subclasses. getView inflates a row with inflateItem, turns it into a holder of type
 * K with createHolder, then fills it through bindData. By default bindData hands off to
 * bindHolder, so a subclass overrides one of those two.
 */
package com.lorvelia.steward.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T, K> extends BaseAdapter {
    private LayoutInflater inflater;
    private List<T> items;

    public BaseListAdapter(Context context, List<T> items) {
        inflater = LayoutInflater.from(context);
        this.items = items;
    }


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
        // Each call inflates a new row and builds a new holder for it, since convertView is not
        // passed on to inflateItem.
        View v = inflateItem(inflater, position);
        bindData(createHolder(v, position), position);
        return v;
    }

    /**
     * The cast is unchecked: the caller's target type decides M, and a mismatch shows up as a
     * ClassCastException where the result is assigned.
     */
    public <M extends View> M findView(View parent, int viewId) {
        return (M) parent.findViewById(viewId);
    }

    public abstract View inflateItem(LayoutInflater inflater, int position);

    public abstract K createHolder(View convertView, int position);

    public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Subclasses override this or bindHolder, the name they call the step by.
     */
    public void bindData(K holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(K holder, int position) {
    }

}
