/*
 * Lays out adapter items in columns of equal width, placing each in turn where its columns end
 * highest, and scrolls by moving the child views directly. populate binds one child per adapter
 * position. onMeasure computes each item's content position and the total content height. onLayout
 * places the children at those positions minus scrollOffset, and scrollBy shifts them in place.
 * Touch drags and flings (driven by the OverScroller through computeScroll) all pass through
 * scrollBy, which clamps the offset.
 */
package com.lorvelia.steward.custom.sgv;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.OverScroller;

/**
 * A vertically scrolling grid whose items keep their own heights: each item goes to the column
 * that ends highest, an item spanning several columns below the lowest of them, with itemMargin
 * around every item. The children are the item views in adapter order and move as the grid
 * scrolls, so a child's top is where it shows. Every scroll reports the first and last visible
 * positions and the item count to the ScrollListener.
 */
public class StaggeredGridView extends ViewGroup {

    private GridAdapterBase adapter;
    private int columnCount = 2;
    private int itemMargin;
    private ScrollListener scrollListener;

    /**
     * Pixels scrolled from the top, kept within 0 to contentHeight minus the view height.
     */
    private int scrollOffset;
    /**
     * Includes padding and the final margin; set in onMeasure.
     */
    private int contentHeight;
    /**
     * Indexed by child position and rebuilt on each measure. Tops are measured from below the top
     * padding, while lefts are absolute x positions.
     */
    private int[] itemTops = new int[0];
    private int[] itemLefts = new int[0];

    private final OverScroller scroller;
    private VelocityTracker velocityTracker;
    private final int touchSlop;
    private final int minFlingVelocity;
    private final int maxFlingVelocity;
    private float lastY;
    private float downY;
    /**
     * Shared by onInterceptTouchEvent and onTouchEvent for the current gesture.
     */
    private boolean dragging;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Any data change rebinds every position.
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public StaggeredGridView(Context context) {
        this(context, null);
    }

    public StaggeredGridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StaggeredGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        scroller = new OverScroller(context);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = Math.max(1, columnCount);
        requestLayout();
    }

    public void setItemMargin(int itemMargin) {
        this.itemMargin = itemMargin;
        requestLayout();
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public GridAdapterBase getAdapter() {
        return adapter;
    }

    public void setAdapter(GridAdapterBase adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        removeAllViews();
        // A new adapter starts at the top.
        scrollOffset = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    /**
     * Binds every position, handing each the view it had before; views past the count go.
     */
    private void populate() {
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // The child at the same index serves as the convertView for that position.
            View old = i < getChildCount() ? getChildAt(i) : null;
            View view = adapter.getView(i, old, this);
            if (view != old) {
                if (old != null) {
                    // Removing and then inserting at index i keeps the child index equal to the
                    // adapter position.
                    removeViewAt(i);
                }
                addView(view, i, generateDefaultLayoutParams());
            }
        }
        // Trims children left over from a longer data set.
        while (getChildCount() > count) {
            removeViewAt(getChildCount() - 1);
        }
        requestLayout();
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Example: width 1000, no padding, margin 10 and 2 columns give (1000 - 30) / 2 = 485.
        int columnWidth = (width - getPaddingLeft() - getPaddingRight() - itemMargin * (columnCount + 1)) / columnCount;
        int[] columnBottoms = new int[columnCount];
        int count = getChildCount();
        itemTops = new int[count];
        itemLefts = new int[count];
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // The span is clamped to the range 1 to columnCount.
            int span = Math.min(columnCount, Math.max(1, adapter.getSpan(adapter.getItem(i), i)));
            // A span of 2 gives 485 * 2 + 10 = 980, the full inner width, because it also covers
            // the margin between its columns.
            int childWidth = columnWidth * span + itemMargin * (span - 1);
            child.measure(MeasureSpec.makeMeasureSpec(childWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int bestColumn = 0;
            int bestTop = Integer.MAX_VALUE;
            // Tries each start column where the span fits; an item starts below the lowest bottom
            // of the columns it covers. Because the test is a strict <, ties go to the leftmost
            // column. With bottoms [300, 200], a one-column item goes to column 1 at 200, and a
            // two-column item goes to column 0 at 300.
            for (int column = 0; column + span <= columnCount; column++) {
                int top = 0;
                for (int c = column; c < column + span; c++) {
                    top = Math.max(top, columnBottoms[c]);
                }
                if (top < bestTop) {
                    bestTop = top;
                    bestColumn = column;
                }
            }
            // Leaves a margin above the item.
            itemTops[i] = bestTop + itemMargin;
            itemLefts[i] = getPaddingLeft() + itemMargin + bestColumn * (columnWidth + itemMargin);
            for (int c = bestColumn; c < bestColumn + span; c++) {
                // Every covered column ends at this item's bottom, so a wide item makes an even
                // line for the items below it.
                columnBottoms[c] = itemTops[i] + child.getMeasuredHeight();
            }
        }
        int bottom = 0;
        for (int columnBottom : columnBottoms) {
            bottom = Math.max(bottom, columnBottom);
        }
        contentHeight = getPaddingTop() + bottom + itemMargin + getPaddingBottom();
        // When the height is unspecified the grid is as tall as its content, so it cannot scroll.
        // Otherwise it takes the spec's size.
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentHeight : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Re-clamps the offset after the content or the view height changes.
        scrollOffset = clampOffset(scrollOffset);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed already scrolled, so a child's top is its on-screen position.
            int top = getPaddingTop() + itemTops[i] - scrollOffset;
            child.layout(itemLefts[i], top, itemLefts[i] + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
        notifyScroll();
    }

    private int clampOffset(int offset) {
        // Content shorter than the view gives a maximum of 0.
        return Math.max(0, Math.min(offset, Math.max(0, contentHeight - getHeight())));
    }

    /**
     * Moves the content; x is ignored.
     */
    @Override
    public void scrollBy(int x, int y) {
        // A positive y moves the content up.
        int target = clampOffset(scrollOffset + y);
        int dy = target - scrollOffset;
        if (dy != 0) {
            scrollOffset = target;
            for (int i = 0; i < getChildCount(); i++) {
                // Moves the children in place rather than laying them out again.
                getChildAt(i).offsetTopAndBottom(-dy);
            }
            invalidate();
            notifyScroll();
        }
    }

    public void scrollToTop() {
        scroller.forceFinished(true);
        // Stops any fling, then scrolls back by the whole offset to 0.
        scrollBy(0, -scrollOffset);
    }

    /**
     * The first position whose view reaches into the grid, or 0 when empty.
     */
    public int getCurrentFirstPosition() {
        for (int i = 0; i < getChildCount(); i++) {
            // A bottom below 0 or at 0 means the child is wholly above the view. The scan follows
            // adapter order, not screen order.
            if (getChildAt(i).getBottom() > 0) {
                return i;
            }
        }
        return 0;
    }

    private int getCurrentLastPosition() {
        int last = 0;
        for (int i = 0; i < getChildCount(); i++) {
            // In a staggered layout later positions can sit higher, so every child is checked and
            // the last match is kept.
            if (getChildAt(i).getTop() < getHeight()) {
                last = i;
            }
        }
        return last;
    }

    private void notifyScroll() {
        if (scrollListener != null) {
            scrollListener.onScroll(getCurrentFirstPosition(), getCurrentLastPosition(), getChildCount());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                // A down during a fling takes the gesture at once, so the touch that stops the
                // fling does not reach a child.
                dragging = !scroller.isFinished();
                scroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                // Past the slop the grid takes the gesture. lastY restarts here so the first
                // scroll does not jump by the slop.
                if (Math.abs(event.getY() - downY) > touchSlop) {
                    dragging = true;
                    lastY = event.getY();
                }
                break;
            default:
                break;
        }
        // Once this returns true, the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // One tracker per gesture, recycled on up or cancel.
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = event.getY();
                scroller.forceFinished(true);
                // Returning true keeps the gesture when no child consumed the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                float y = event.getY();
                if (!dragging && Math.abs(y - downY) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving up (y decreasing) gives a positive scroll. The int cast
                    // drops fractions of a pixel.
                    scrollBy(0, (int) (lastY - y));
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                // Velocity is in pixels per second, capped at the maximum.
                velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                float velocity = velocityTracker.getYVelocity();
                if (dragging && Math.abs(velocity) > minFlingVelocity) {
                    // Negated because an upward swipe has a negative velocity but must increase
                    // the offset. The fling runs from 0 to the largest allowed offset.
                    scroller.fling(0, scrollOffset, 0, (int) -velocity, 0, 0, 0,
                            Math.max(0, contentHeight - getHeight()));
                    // Requests a frame so that computeScroll starts stepping the fling.
                    postInvalidateOnAnimation();
                }
                // fall through
            case MotionEvent.ACTION_CANCEL:
                // Reached both by cancel and by falling through from up.
                dragging = false;
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            // Turns the scroller's absolute position into a delta for scrollBy.
            scrollBy(0, scroller.getCurrY() - scrollOffset);
            postInvalidateOnAnimation();
        }
    }

    @Override
    public boolean canScrollVertically(int direction) {
        // A negative direction asks about scrolling toward the top.
        return direction < 0 ? scrollOffset > 0 : scrollOffset < contentHeight - getHeight();
    }

    public interface ScrollListener {
        /**
         * The first and last visible positions and the number of items.
         */
        void onScroll(int firstVisible, int lastVisible, int total);
    }
}
