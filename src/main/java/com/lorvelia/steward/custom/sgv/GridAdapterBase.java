package com.lorvelia.steward.custom.sgv;

import android.widget.BaseAdapter;

import com.lorvelia.steward.ui.pic.tracking.PicItemClickListener;

/**
 * The adapter of a StaggeredGridView: an ordinary adapter that also tells how many columns an
 * item spans (1 by default) and hands picture clicks to one listener.
 */
public abstract class GridAdapterBase extends BaseAdapter {

    protected PicItemClickListener onItemClickListener;

    public void setOnPicClickListener(PicItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnPicItemClickListener(PicItemClickListener listener) {
        setOnPicClickListener(listener);
    }

    /**
     * The number of columns the item spans; one that spans all columns takes a row of its own.
     */
    public int getSpan(Object item, int position) {
        return getSpanSize(item, position);
    }

    public int getSpanSize(Object item, int position) {
        return 1;
    }
}
