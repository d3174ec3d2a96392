/*
 * Image view that draws a bitmap through a CornerRoundDrawable using a corner radius from layout
 * attributes, and can tie its height to its measured width. The radius is copied into the drawable
 * only inside setImageBitmap, and a positive height ratio overrides the measured height.
 */
package com.lorvelia.steward.custom.roundedimage;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lorvelia.assistant.activity.R;

public class THalfRoundedImageView extends ImageView {

    private int cornerRadius;

    private CornerRoundDrawable drawable;

    private double heightRatio;


    public THalfRoundedImageView(Context context) {
        super(context);
    }


    public THalfRoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THalfRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Load attributes
        final TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.THalfRoundImageView, defStyle, 0);
        // Index 0 of the styled array is read as a pixel size; with the attribute absent the
        // radius stays 0.
        cornerRadius = typedArray.getDimensionPixelSize(0, 0);
        typedArray.recycle();
    }

    public int getCornerRadius() {
        return cornerRadius;
    }


    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }


    public double getHeightRatio() {
        return heightRatio;
    }


    public void setHeightRatio(double heightRatio) {
        // Layout is requested only when the value actually changes, so repeated calls with the
        // same ratio trigger nothing.
        if (heightRatio != this.heightRatio) {
            this.heightRatio = heightRatio;
            requestLayout();
        }
    }

    public void setImageBitmap(Bitmap bitmap) {
        drawable = new CornerRoundDrawable(bitmap);
        drawable.setCornerRadius(cornerRadius);
        setImageDrawable(drawable);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // At the default 0.0 or any negative ratio ImageView keeps its own size; otherwise a width
        // of 300 with ratio 0.5 gives height 150, the cast dropping any fraction.
        if (heightRatio > 0.0) {
            // Set the image views size based on the specified height ratio and the measured width
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = (int) (width * heightRatio);
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
