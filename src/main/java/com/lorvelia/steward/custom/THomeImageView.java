/*
 * Sizes this BaseImageView to a height that is a fixed multiple of its width, with the picture
 * stretched to fill.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class THomeImageView extends BaseImageView {

    /**
     * Height divided by width; at 0 or below, the parent class does the measuring.
     */
    private double heightRatio;

    public THomeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initScaleType();
    }

    public THomeImageView(Context context) {
        super(context);
        this.initScaleType();
    }

    public THomeImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initScaleType();
    }

    private void initScaleType() {
        this.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    public void setHeightRatio(double ratio) {
        // Only a real change requests a new layout, so repeated calls with the same ratio cost
        // nothing.
        if (ratio != heightRatio) {
            heightRatio = ratio;
            requestLayout();
        }
    }

    public double getHeightRatio() {
        return heightRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (heightRatio > 0.0) {
            // set the image views size
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // The height spec is ignored: width 300 with ratio 0.75 measures 300 x 225.
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
