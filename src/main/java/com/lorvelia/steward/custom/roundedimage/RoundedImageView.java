/*
 * Draws the ImageView's content, clipped to a rounded rectangle over the whole view when the
 * radius is positive, then optionally strokes a border on top. The border uses a 2dp stroke, inset
 * by half its width so that it lies inside the view and follows the same radius. A positive height
 * ratio replaces normal measuring.
 */
package com.lorvelia.steward.custom.roundedimage;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

/**
 * An image view with rounded corners, an optional border in a set colour, and an optional height
 * that follows its width by a ratio.
 */
public class RoundedImageView extends ImageView {

    /**
     * Zero or less skips the clip, and the border then has square corners.
     */
    private float cornerRadius;
    private double heightRatio;
    /**
     * Becomes true on the first setBorderColor call.
     */
    private boolean hasBorder;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF rect = new RectF();

    public RoundedImageView(Context context) {
        this(context, null);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        borderPaint.setStyle(Paint.Style.STROKE);
        // 2dp converted to pixels for the current display density.
        borderPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics()));
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        invalidate();
    }

    public void setBorderColor(int color) {
        hasBorder = true;
        borderPaint.setColor(color);
        invalidate();
    }

    /**
     * With a positive ratio the height is the width times the ratio; 0 measures normally.
     */
    public void setHeightRatio(double heightRatio) {
        // Skips the relayout when the ratio is unchanged.
        if (heightRatio != this.heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Uses only the width spec's size: width 300 with ratio 0.75 gives 225, and fractions
            // are truncated.
            setMeasuredDimension(width, (int) (width * heightRatio));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The rect is reset each draw because the border step below insets it.
        rect.set(0, 0, getWidth(), getHeight());
        if (cornerRadius > 0) {
            clip.reset();
            clip.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
            // save and restore keep the clip from cutting the border drawn afterwards.
            canvas.save();
            canvas.clipPath(clip);
            super.onDraw(canvas);
            canvas.restore();
        } else {
            super.onDraw(canvas);
        }
        if (hasBorder) {
            // A stroke is centred on its path, so insetting by half keeps it all inside: a 4px
            // stroke is inset by 2px.
            float inset = borderPaint.getStrokeWidth() / 2;
            rect.inset(inset, inset);
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
        }
    }
}
