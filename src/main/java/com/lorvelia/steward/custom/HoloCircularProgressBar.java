/*
 * Draws three arcs on each onDraw: a faint full ring, the progress arc and, when the marker is
 * above 0, a short tick in the marker colour. Both setters clamp their value and invalidate, so
 * onDraw only ever sees fractions in 0..1 and the getters return the clamped value;
 * setProgress(1.4f) followed by getProgress() gives 1.0.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A ring that fills clockwise from the top as the progress goes from 0 to 1, with a small tick at
 * the marker position. Values outside 0..1 are held to the nearest end.
 */
public class HoloCircularProgressBar extends View {

    private float progress;
    private float markerProgress;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint markerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private final float strokeWidth;

    public HoloCircularProgressBar(Context context) {
        this(context, null);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HoloCircularProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4 dp converted to pixels once; the same width is used by all three paints and to inset
        // the ring.
        strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.parseColor("#44FFFFFF"));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.WHITE);
        markerPaint.setStyle(Paint.Style.STROKE);
        markerPaint.setStrokeWidth(strokeWidth);
        markerPaint.setColor(Color.parseColor("#F26B1D"));
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = clamp(progress);
        invalidate();
    }

    public float getMarkerProgress() {
        return markerProgress;
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = clamp(markerProgress);
        invalidate();
    }

    private static float clamp(float value) {
        return Math.max(0f, Math.min(1f, value));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A stroke is drawn centred on its path, so the bounds are inset by half the stroke to
        // keep the ring inside the view. A 200 by 300 px view with an 8 px stroke gives size 200,
        // left 4, top 54 and bounds 4..196 by 54..246.
        float half = strokeWidth / 2;
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + half;
        float top = (getHeight() - size) / 2 + half;
        bounds.set(left, top, left + size - strokeWidth, top + size - strokeWidth);
        canvas.drawArc(bounds, 0, 360, false, backgroundPaint);
        // -90 degrees is the top of the ring and positive sweeps run clockwise, so progress 0.25
        // sweeps 90 degrees, to the right-hand side.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
        if (markerProgress > 0) {
            // A 4-degree arc centred on the marker angle; marker 0.5 runs from 88 to 92 degrees,
            // the bottom of the ring. A marker of exactly 0 draws no tick.
            canvas.drawArc(bounds, -90 + 360 * markerProgress - 2, 4, false, markerPaint);
        }
    }
}
