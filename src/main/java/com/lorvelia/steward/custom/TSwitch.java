/*
 * Draws a toggle switch from three bitmaps: a checked or unchecked track, with the thumb drawn on
 * top at thumbX; the view takes the size of the checked track bitmap. onTouchEvent treats a
 * gesture that ends within one pixel of its start as a tap that flips the state. A longer move
 * drags the thumb along the track, and checked follows the half the thumb is in; on release the
 * thumb snaps to one end. Touch release and setCheck both notify the listener, even when the state
 * is unchanged.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lorvelia.assistant.activity.R;

public class TSwitch extends View {
    /**
     * Fixed at 1 rather than read from the display, so the tap threshold is one pixel on every
     * screen.
     */
    private final float density = 1.0f;

    private Bitmap currentBitmap;

    private Bitmap trackSelectBitmap;

    private Bitmap trackNormalBitmap;

    private Bitmap thumbBitmap;

    private final Rect trackRect = new Rect();
    private final Rect thumbRect = new Rect();

    private boolean checked;

    private int downX;

    private int moveX;

    private int deltaX;

    private int thumbX;

    private int downThumbX;

    private int maxThumbOffset;

    private Paint paint;

    private boolean dragged;

    private OnSwitchChangeListener listener;

    public interface OnSwitchChangeListener {

        void switchChange(TSwitch sw, boolean isCheck);

    }

    public TSwitch(Context context) {
        this(context, null);
    }

    public TSwitch(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TSwitch(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initBitmaps();
    }

    private void initBitmaps() {
        trackSelectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_track_select);
        trackNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_track_normal);
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_thumb);
        paint = new Paint();
        thumbRect.set(0, 0, thumbBitmap.getWidth(), thumbBitmap.getHeight());

        // Thumb x runs from 0 up to this value, which is the checked track's width less the
        // thumb's width.
        maxThumbOffset = trackSelectBitmap.getWidth() - thumbBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        currentBitmap = checked ? trackSelectBitmap : trackNormalBitmap;
        canvas.drawBitmap(currentBitmap, 0, 0, paint);
        canvas.drawBitmap(thumbBitmap, thumbX, 0, paint);

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the measure specs, so the view is exactly the checked track bitmap's size.
        setMeasuredDimension(trackSelectBitmap.getWidth(), trackSelectBitmap.getHeight());
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    private boolean isTapMovement(int deltaX) {
        // With density 1, a deltaX of -1, 0 or 1 counts as a tap.
        return Math.abs(deltaX) <= (1.0f) * density;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downThumbX = thumbX;
                dragged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                deltaX = moveX - downX;

                if (isTapMovement(deltaX)) {
                    // A later small move sets the flag back to true, so a gesture that returns to
                    // within one pixel of its start counts as a tap.
                    dragged = true;
                } else {
                    dragged = false;

                    // A drag is measured from the thumb position at ACTION_DOWN, clamped to the
                    // track. Example: with max 60, starting at 60 and deltaX -20, thumbX
                    // is 40.
                    if (deltaX > 0) { // 右移
                        thumbX = (downThumbX + deltaX) >= maxThumbOffset ? maxThumbOffset : downThumbX + deltaX;
                    } else { // 左移
                        thumbX = (downThumbX + deltaX) >= 0 ? downThumbX + deltaX : 0;
                    }

                    // The halfway rule: with a maximum of 60, a thumbX of 30 or more is checked.
                    checked = thumbX >= (maxThumbOffset / 2) ? true : false;

                    invalidate();
                }
                break;
            // A cancelled gesture ends the same way as a release, tap flip included.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // dragged is set on ACTION_DOWN, so a gesture with no MOVE events counts as a
                // tap.
                if (dragged) {
                    checked = !checked; // 取反
                }

                // Snaps to an end: a drag that stopped at 40 of 60 leaves checked true and thumbX
                // at 60.
                thumbX = checked ? maxThumbOffset : 0;
                notifyListener(this, checked);
                invalidate();
                break;
        }

        // Consuming every event, ACTION_DOWN included, keeps the rest of the gesture coming to
        // this view.
        return true;
    }

    public void setCheck(boolean checked) {
        this.checked = checked;
        this.thumbX = this.checked ? maxThumbOffset : 0;
        // The listener is called even when the value did not change.
        notifyListener(this, this.checked);
        invalidate();
    }

    public boolean getChecked() {
        return this.checked;
    }

    private void notifyListener(TSwitch sw, boolean checked) {
        if (listener != null) {
            listener.switchChange(sw, checked);
        }
    }

    public OnSwitchChangeListener getOnSwitchChangeLister() {
        return listener;
    }

    public void setOnSwitchChangeLister(OnSwitchChangeListener listener) {
        this.listener = listener;
    }
}
