/*
 * Stand-in: a pull-to-refresh wrapper around the staggered grid (the name, broken in the source
 * with "xxxx", is kept as the callers and layout write it).
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.StaggeredGridView.StaggeredGridViewxxxxx;

public class PullToRefreshStaggeredGridViewxxxx extends PullToRefreshBase<StaggeredGridViewxxxxx> {

    public PullToRefreshStaggeredGridViewxxxx(Context context) {
        super(context);
    }

    public PullToRefreshStaggeredGridViewxxxx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected StaggeredGridViewxxxxx createRefreshableView(Context context, AttributeSet attrs) {
        return new StaggeredGridViewxxxxx(context);
    }

    @Override
    protected boolean isReadyForPullStart() {
        return getRefreshableView().getScrollY() == 0;
    }

    @Override
    protected boolean isReadyForPullEnd() {
        StaggeredGridViewxxxxx grid = getRefreshableView();
        View content = grid.getChildAt(0);
        return content == null || grid.getScrollY() + grid.getHeight() >= content.getHeight();
    }
}
