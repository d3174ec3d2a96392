/*
 * All placement goes through one Matrix: fitImage resets it to a centred cover fit whenever the
 * bitmap or the view size changes, and the two gesture detectors then add scale and translate
 * steps onto it. scale tracks the total zoom applied since the last fit, which lets a pinch be
 * held at minScale.
 */
package com.lorvelia.steward.custom.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image that starts centred and covering the view, and that the user can pinch to enlarge
 * (never below the covering scale) and drag.
 */
public class ZoomImageView extends ImageView {

    private final Matrix matrix = new Matrix();
    private float minScale = 1f;
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector dragDetector;

    public ZoomImageView(Context context) {
        this(context, null);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // MATRIX makes the view draw with the matrix given to setImageMatrix instead of fitting
        // the image itself.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Clamps the step so scale never drops below minScale: at scale 1.2 with minScale
                // 1.0, a factor of 0.5 becomes 1.0 / 1.2, about 0.83, which leaves scale at
                // exactly 1.0.
                if (scale * factor < minScale) {
                    factor = minScale / scale;
                }
                scale *= factor;
                // Scaling about the pinch focus keeps the point between the fingers fixed on
                // screen.
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(matrix);
                return true;
            }
        });
        dragDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceX and distanceY are the old position minus the new one, so they are
                // negated to move the picture with the finger.
                matrix.postTranslate(-distanceX, -distanceY);
                setImageMatrix(matrix);
                return true;
            }
        });
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // The bitmap may arrive before or after the view has a size; whichever comes second finds
        // both and fits.
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        // Skipped while there is no picture, no size yet, or a drawable without an intrinsic size.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            return;
        }
        int dw = drawable.getIntrinsicWidth();
        int dh = drawable.getIntrinsicHeight();
        // The larger ratio makes the picture cover the view in both directions; a 2000 by 1000
        // picture in a 1000 by 1000 view gives max(0.5, 1.0) = 1.0, and the translate below then
        // shifts it by -500 px in x to centre it.
        minScale = Math.max(getWidth() / (float) dw, getHeight() / (float) dh);
        scale = minScale;
        matrix.reset();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - dw * scale) / 2, (getHeight() - dh * scale) / 2);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // The drag detector is fed only while no pinch runs, so moving two fingers does not also
        // pan the picture.
        if (!scaleDetector.isInProgress()) {
            dragDetector.onTouchEvent(event);
        }
        // Always true, so the view keeps receiving every event of the gesture.
        return true;
    }
}
