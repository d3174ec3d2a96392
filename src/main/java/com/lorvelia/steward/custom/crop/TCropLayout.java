/*
 * The frame is a square recomputed on every size change: the shorter side less 20 dp on each side,
 * centred in the view. dispatchDraw paints the ZoomImageView child first and then the dimming and
 * the outline over it. getCroppedBitmap uses the same frame rectangle, so the result covers what
 * the user sees inside the outline.
 */
package com.lorvelia.steward.custom.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lorvelia.steward.util.DensityUtil;

/**
 * A zoomable picture under a square frame; the part of the picture inside the frame is the
 * cropped bitmap. Outside the frame the picture is dimmed.
 */
public class TCropLayout extends FrameLayout {

    private final ZoomImageView zoomImageView;
    private final Rect frame = new Rect();
    private final Paint shadePaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int margin;

    public TCropLayout(Context context) {
        this(context, null);
    }

    public TCropLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TCropLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        margin = DensityUtil.dpToPx(20, getResources());
        zoomImageView = new ZoomImageView(context);
        addView(zoomImageView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        shadePaint.setColor(Color.parseColor("#99000000"));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2);
        framePaint.setColor(Color.WHITE);
        // A ViewGroup skips its own drawing by default; clearing the flag makes sure this layout
        // draws.
        setWillNotDraw(false);
    }

    public ZoomImageView getZoomImageView() {
        return zoomImageView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A 1080 by 1600 px view with a 60 px margin gives side 960, left 60 and top 320.
        int side = Math.min(w, h) - 2 * margin;
        int left = (w - side) / 2;
        int top = (h - side) / 2;
        frame.set(left, top, left + side, top + side);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Four rectangles cover the areas above, below, left and right of the frame, so the inside
        // stays undimmed without any clipping.
        canvas.drawRect(0, 0, getWidth(), frame.top, shadePaint);
        canvas.drawRect(0, frame.bottom, getWidth(), getHeight(), shadePaint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, shadePaint);
        canvas.drawRect(frame.right, frame.top, getWidth(), frame.bottom, shadePaint);
        canvas.drawRect(frame, framePaint);
    }

    /**
     * The picture as shown inside the frame, at the frame's size in pixels.
     */
    public Bitmap getCroppedBitmap() {
        // Math.max(1, ...) keeps the bitmap at least 1 by 1 when the frame has no positive size,
        // as before the first size change.
        Bitmap cropped = Bitmap.createBitmap(Math.max(1, frame.width()), Math.max(1, frame.height()), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(cropped);
        // Shifting by the frame's top-left corner moves the frame's area to 0,0 of the bitmap
        // before the picture is drawn into it.
        canvas.translate(-frame.left, -frame.top);
        // Only the child is drawn, so neither the dimming nor the white outline ends up in the
        // result.
        zoomImageView.draw(canvas);
        return cropped;
    }
}
