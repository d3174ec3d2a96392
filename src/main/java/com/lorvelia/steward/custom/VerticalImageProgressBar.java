/*
 * Holds a progress value with a default maximum of 1000, plus a bitmap. The XML constructors read
 * the bitmap from the progressImage styleable, and setTranslateBitmap replaces it.
 * setCurrentProgress stores the value and invalidates, while setMaxProgress and setTranslateBitmap
 * only store their values.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelia.assistant.activity.R;

public class VerticalImageProgressBar extends View {
    private int maxProgress = 1000;
    private int currentProgress;
    Bitmap progressBitmap;

    /**
     * Loads no bitmap, so progressBitmap stays null until setTranslateBitmap is called.
     */
    public VerticalImageProgressBar(Context context) {
        super(context);
    }

    public VerticalImageProgressBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        loadProgressImage(attributeSet);

    }

    public VerticalImageProgressBar(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
        loadProgressImage(attributeSet);
    }

    public void setMaxProgress(int max) {
        maxProgress = max;
    }

    public void setCurrentProgress(int current) {
        currentProgress = current;
        invalidate();
    }

    public void loadProgressImage(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.progressImage);
        int resourceId = typedArray.getResourceId(0, 0);
        // Recycled before decoding, since only the resource id is needed from it.
        typedArray.recycle();
        progressBitmap = BitmapFactory.decodeResource(getResources(), resourceId);
        invalidate();
    }

    public void setTranslateBitmap(Bitmap bitmap) {
        progressBitmap = bitmap;
    }
}
