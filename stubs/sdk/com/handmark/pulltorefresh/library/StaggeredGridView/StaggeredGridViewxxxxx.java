/*
 * Stand-in: the staggered grid inside PullToRefreshStaggeredGridViewxxxx (the name, broken in the
 * source with "xxxxx", is kept as the callers write it). A scrolling view that lays its adapter's
 * items in columns, each item going to the column that is shortest so far; views added with
 * addView sit above the columns. It is rebuilt whenever the adapter's data changes.
 */
package com.handmark.pulltorefresh.library.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

public class StaggeredGridViewxxxxx extends ScrollView {

    /** Told when an item is tapped. */
    public interface OnItemClickListener {
        void onItemClick(StaggeredGridViewxxxxx parent, View view, int position, long id);
    }

    private final LinearLayout body;
    private final LinearLayout columnsRow;
    private int headerCount;
    private int columnCount = 2;
    private int itemMargin;
    private ListAdapter adapter;
    private OnItemClickListener onItemClickListener;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridViewxxxxx(Context context) {
        super(context);
        setFillViewport(true);
        body = new LinearLayout(context);
        body.setOrientation(LinearLayout.VERTICAL);
        columnsRow = new LinearLayout(context);
        columnsRow.setOrientation(LinearLayout.HORIZONTAL);
        body.addView(columnsRow, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        super.addView(body, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Adds a view above the items. */
    @Override
    public void addView(View child) {
        body.addView(child, headerCount++);
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        populate();
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        populate();
    }

    /** No selector is drawn, so where it would go does not matter. */
    public void setDrawSelectorOnTop(boolean onTop) {
    }

    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Obfuscated name, called once the grid is set up: lays the items out again. */
    public void d() {
        populate();
    }

    private void populate() {
        columnsRow.removeAllViews();
        LinearLayout[] columns = new LinearLayout[columnCount];
        int[] heights = new int[columnCount];
        for (int i = 0; i < columnCount; i++) {
            columns[i] = new LinearLayout(getContext());
            columns[i].setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
            params.leftMargin = itemMargin / 2;
            params.rightMargin = itemMargin - itemMargin / 2;
            columnsRow.addView(columns[i], params);
        }
        if (adapter == null) {
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int columnWidth = width > 0 ? width / columnCount - itemMargin : 0;
        // Every item view is built and added at once, again on each data change, with null always
        // passed as the view to reuse, unlike the library's grid, which lays out only the items in
        // view and hands recycled views back to getView.
        for (int position = 0; position < adapter.getCount(); position++) {
            int column = shortest(heights, position);
            View item = adapter.getView(position, null, columns[column]);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.bottomMargin = itemMargin;
            columns[column].addView(item, params);
            if (columnWidth > 0) {
                item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                heights[column] += item.getMeasuredHeight() + itemMargin;
            } else {
                heights[column] += 1;
            }
            final int clicked = position;
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClickListener != null && adapter != null && clicked < adapter.getCount()) {
                        onItemClickListener.onItemClick(StaggeredGridViewxxxxx.this, view, clicked,
                                adapter.getItemId(clicked));
                    }
                }
            });
        }
    }

    private int shortest(int[] heights, int position) {
        int best = position % heights.length;
        for (int i = 0; i < heights.length; i++) {
            if (heights[i] < heights[best]) {
                best = i;
            }
        }
        return best;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w != oldw && adapter != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    populate();
                }
            });
        }
    }
}
