package com.lorvelia.steward.custom.slideexpandablelistview;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

/**
 * Wraps a list adapter so that each row can show one part of itself, the expandable view, below
 * its usual content: a tap on the row's toggle view opens that part and closes the one open
 * before; a tap on an open row's toggle closes it. At most one row is open.
 */
public abstract class AbstractSlideExpandableListAdapter implements WrapperListAdapter {

    private final ListAdapter wrapped;
    private int openPosition = -1;
    private View openView;
    private OnItemExpandCollapseListener listener;

    protected AbstractSlideExpandableListAdapter(ListAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /** The view of a row that opens and closes it, or null. */
    protected abstract View getExpandToggleButton(View row);

    /** The part of a row that opens and closes, or null. */
    protected abstract View getExpandableView(View row);

    public void setItemExpandCollapseListener(OnItemExpandCollapseListener listener) {
        this.listener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final View row = wrapped.getView(position, convertView, parent);
        final View target = getExpandableView(row);
        if (target != null) {
            // The open part carries its row, so a listener can find the row's other views.
            target.setTag(row);
            target.setVisibility(position == openPosition ? View.VISIBLE : View.GONE);
            if (position == openPosition) {
                openView = target;
            }
        }
        View toggle = getExpandToggleButton(row);
        if (toggle != null) {
            toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggle(row, position);
                }
            });
        }
        return row;
    }

    /**
     * Opens the row's part, or closes it when it is the open one.
     */
    public void toggle(View row, int position) {
        View target = getExpandableView(row);
        if (target == null) {
            return;
        }
        if (position == openPosition) {
            target.setVisibility(View.GONE);
            openPosition = -1;
            openView = null;
            if (listener != null) {
                listener.onCollapse(target, position);
            }
            return;
        }
        if (openView != null) {
            int closed = openPosition;
            openView.setVisibility(View.GONE);
            if (listener != null) {
                listener.onCollapse(openView, closed);
            }
        }
        target.setTag(row);
        target.setVisibility(View.VISIBLE);
        openPosition = position;
        openView = target;
        if (listener != null) {
            listener.onExpand(target, position);
        }
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return wrapped;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return wrapped.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return wrapped.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        wrapped.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        wrapped.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return wrapped.getCount();
    }

    @Override
    public Object getItem(int position) {
        return wrapped.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return wrapped.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return wrapped.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return wrapped.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return wrapped.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return wrapped.isEmpty();
    }

    /**
     * Hears a row's part open and close, with the part (whose tag is the row) and the position.
     */
    public interface OnItemExpandCollapseListener {
        void onExpand(View itemView, int position);

        void onCollapse(View itemView, int position);
    }
}
