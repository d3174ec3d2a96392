/*
 * A ScrollView that reports every scroll position change to an optional ScrollListener after
 * ScrollView has handled it, passing the new and the previous offsets.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class TScrollView extends ScrollView {
    private ScrollListener scrollListener;

    public TScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TScrollView(Context context) {
        super(context);
    }

    public void setOnScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null)
            scrollListener.onScroll(l, t, oldl, oldt);
    }


    /**
     * The arguments are the new x and y scroll offsets, followed by the previous ones.
     */
    public interface ScrollListener {
        void onScroll(int x, int y, int oldx, int oldy);
    }

}
