/*
 * Stand-in: GestureImageView, an ImageView that zooms and pans: pinch or double-tap to zoom
 * (up to 4x), drag to move a zoomed picture, double-tap again or f() to go back to the scale type
 * set. A tap goes to its click listener, or else to the nearest clickable parent; a long press to
 * its long-click listener. While not zoomed it lets a ViewPager around it take sideways drags.
 */
package com.polites.android;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

public class GestureImageView extends ImageView {
    private static final float MAX_ZOOM = 4f;
    private static final float DOUBLE_TAP_ZOOM = 2f;

    private final Matrix matrix = new Matrix();
    private ScaleType baseScaleType;
    private boolean zoomed;
    private boolean switching;
    private float zoom = 1f;
    private GestureDetector gestures;
    private ScaleGestureDetector scaling;

    public GestureImageView(Context context) {
        super(context);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GestureImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        if (baseScaleType == null) {
            baseScaleType = getScaleType();
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                tap();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                performLongClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (zoomed) {
                    f();
                } else {
                    zoomBy(DOUBLE_TAP_ZOOM, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (!zoomed) {
                    return false;
                }
                matrix.postTranslate(-distanceX, -distanceY);
                keepInView();
                return true;
            }
        });
        scaling = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        if (!switching) {
            baseScaleType = scaleType;
            zoomed = false;
            zoom = 1f;
        }
        super.setScaleType(scaleType);
    }

    /** Goes back to the picture as the set scale type shows it. */
    public void f() {
        zoomed = false;
        zoom = 1f;
        super.setScaleType(baseScaleType == null ? ScaleType.FIT_CENTER : baseScaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null || gestures == null) {
            return super.onTouchEvent(event);
        }
        scaling.onTouchEvent(event);
        gestures.onTouchEvent(event);
        if (zoomed && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(canScrollHorizontally(1) || canScrollHorizontally(-1));
        }
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (!zoomed) {
            return false;
        }
        RectF shown = shownRect();
        return direction > 0 ? shown.right > getWidth() + 0.5f : shown.left < -0.5f;
    }

    private void tap() {
        if (hasOnClickListeners()) {
            performClick();
            return;
        }
        for (ViewParent parent = getParent(); parent instanceof View; parent = parent.getParent()) {
            if (((View) parent).isClickable()) {
                ((View) parent).performClick();
                return;
            }
        }
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        if (!zoomed) {
            matrix.set(getImageMatrix());
            switching = true;
            super.setScaleType(ScaleType.MATRIX);
            switching = false;
            zoomed = true;
            zoom = 1f;
        }
        float target = Math.max(1f, Math.min(MAX_ZOOM, zoom * factor));
        matrix.postScale(target / zoom, target / zoom, focusX, focusY);
        zoom = target;
        keepInView();
    }

    private RectF shownRect() {
        Drawable drawable = getDrawable();
        RectF rect = new RectF(0, 0, drawable == null ? 0 : drawable.getIntrinsicWidth(),
                drawable == null ? 0 : drawable.getIntrinsicHeight());
        matrix.mapRect(rect);
        return rect;
    }

    /** Moves the zoomed picture so that it covers the view, or is centred where it is smaller. */
    private void keepInView() {
        RectF shown = shownRect();
        float dx = fit(shown.left, shown.right, getWidth());
        float dy = fit(shown.top, shown.bottom, getHeight());
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    private static float fit(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2 - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }
}
