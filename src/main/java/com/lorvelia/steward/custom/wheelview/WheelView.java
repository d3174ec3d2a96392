/*
 * Shows up to five adapter items centred on currentItem, with two lines marking the middle row.
 * Every change goes through setCurrentItem, which clamps the index and notifies each listener. A
 * drag sets the item from the distance moved since the down, in rows, counted from the item
 * current at that down. A release that barely moved is read as a tap relative to the centre.
 */
package com.lorvelia.steward.custom.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelia.steward.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A picker that shows five items of its adapter in a column, the current one in the middle
 * between two lines. Dragging moves through the items one row at a time; every change of the
 * current item goes to the changing listeners.
 */
public class WheelView extends View {

    /**
     * An odd count leaves one middle row, and the drawn offsets run from -2 to 2.
     */
    private static final int VISIBLE_ITEMS = 5;

    private WheelAdapter<?> adapter;
    /**
     * setAdapter resets this to 0 directly, so listeners are not notified.
     */
    private int currentItem;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint currentPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint();
    private final int itemHeight;
    private float dragStartY;
    private int dragStartItem;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The row height, 36dp in pixels, drives drawing, measuring and touch steps.
        itemHeight = DensityUtil.dpToPx(36, getResources());
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, getResources().getDisplayMetrics());
        textPaint.setTextSize(textSize);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.parseColor("#999999"));
        currentPaint.setTextSize(textSize);
        currentPaint.setTextAlign(Paint.Align.CENTER);
        currentPaint.setColor(Color.parseColor("#333333"));
        linePaint.setColor(Color.parseColor("#E0E0E0"));
    }

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        currentItem = 0;
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Held within the items; the listeners hear of a change.
     */
    public void setCurrentItem(int index) {
        int count = adapter == null ? 0 : adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        // Example with 10 items: 12 becomes 9 and -3 becomes 0.
        index = Math.max(0, Math.min(count - 1, index));
        // Listeners hear only real changes, with the old and new index.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for five rows of height; resolveSize keeps this within the parent's limits.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
        if (adapter == null) {
            return;
        }
        // ascent is negative, so this offset puts the text's vertical middle on the row's centre
        // line.
        float baseline = -(textPaint.ascent() + textPaint.descent()) / 2;
        for (int offset = -VISIBLE_ITEMS / 2; offset <= VISIBLE_ITEMS / 2; offset++) {
            int index = currentItem + offset;
            // Rows past either end of the items stay blank.
            if (index >= 0 && index < adapter.getItemsCount()) {
                canvas.drawText(adapter.getItem(index), getWidth() / 2f, centerY + offset * itemHeight + baseline,
                        offset == 0 ? currentPaint : textPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragStartY = event.getY();
                dragStartItem = currentItem;
                // Keeps a scrolling parent from taking over the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Counts from the start item, not incrementally. With 36px rows, dragging up 80px
                // gives round(2.22) = 2, so the item moves two forward.
                setCurrentItem(dragStartItem + Math.round((dragStartY - event.getY()) / itemHeight));
                return true;
            case MotionEvent.ACTION_UP:
                // A release within a quarter row of the down point counts as a tap. The step is
                // the tap's distance from the centre in rows, rounded: in a 180px view, a tap at y
                // 126 gives round(36 / 36) = +1.
                if (Math.abs(event.getY() - dragStartY) < itemHeight / 4f) {
                    // a tap above or below the middle moves one item that way
                    setCurrentItem(currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight));
                }
                return true;
            default:
                // Any other action goes to the default View handling.
                return super.onTouchEvent(event);
        }
    }
}
