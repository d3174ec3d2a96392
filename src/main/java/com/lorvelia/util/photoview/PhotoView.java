/*
 * The view's drawing matrix is built from two parts. baseMatrix fits the picture into the view,
 * keeping its shape and centring it. zoomMatrix holds the user's zoom and pan in view pixels, and
 * apply() draws base followed by zoom. A zoom scale of 1 means the fitted picture.
 */
package com.lorvelia.util.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view the user can zoom, by pinching (1 to 3 times) or double-tapping, and pan while
 * zoomed. The picture is fitted and centred whenever it changes or the view is resized.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private final Matrix baseMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float scale = scale();
                // Limits the step so the zoom stays between 1 and 3. At zoom 2.5, a pinch factor
                // of 1.5 becomes min(1.5, 3/2.5) = 1.2, which gives 3.0. At zoom 1.2, a factor of
                // 0.5 becomes 1/1.2 ≈ 0.833, which gives 1.0.
                float factor = Math.max(1f / scale, Math.min(detector.getScaleFactor(), MAX_SCALE / scale));
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                apply();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                zoomMatrix.postTranslate(-dx, -dy);
                apply();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // When zoomed, a double tap returns to the fitted picture. From the fitted
                // picture, it doubles around the tapped point.
                if (scale() > 1f) {
                    zoomMatrix.reset();
                } else {
                    zoomMatrix.postScale(2f, 2f, e.getX(), e.getY());
                }
                apply();
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // During ImageView's own constructor this class's fields are not yet set, so zoomMatrix
        // can still be null. In that case fitting waits for onSizeChanged.
        if (zoomMatrix != null) {
            fit();
        }
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        fit();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        // While zoomed, the parent is asked not to take the touch, so a drag pans the picture
        // instead of scrolling the container.
        if (scale() > 1f) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always taking the event keeps the detectors fed with the whole gesture.
        return true;
    }

    private float scale() {
        float[] values = new float[9];
        // Only equal x and y scaling is ever posted, so the x scale stands for the zoom level.
        zoomMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    private void fit() {
        zoomMatrix.reset();
        Drawable drawable = getDrawable();
        // The zoom is cleared first, so a new picture or size always starts unzoomed, even before
        // layout.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        apply();
    }

    /**
     * Keeps the zoomed picture over the view, centred on an axis it does not fill.
     */
    private void apply() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return;
        }
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(zoomMatrix);
        RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(rect);
        // On an axis the picture fills, this closes any gap at an edge. For a view width of 1000
        // and a picture spanning 100 to 2100, dx = -100.
        float dx = rect.width() <= getWidth() ? (getWidth() - rect.width()) / 2 - rect.left
                : Math.min(0, -rect.left) + Math.max(0, getWidth() - rect.right);
        float dy = rect.height() <= getHeight() ? (getHeight() - rect.height()) / 2 - rect.top
                : Math.min(0, -rect.top) + Math.max(0, getHeight() - rect.bottom);
        // The correction also goes into zoomMatrix, so the next gesture starts from the corrected
        // position.
        zoomMatrix.postTranslate(dx, dy);
        drawMatrix.postTranslate(dx, dy);
        setImageMatrix(drawMatrix);
    }
}
