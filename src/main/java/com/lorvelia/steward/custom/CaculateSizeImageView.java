/*
 * A square ImageView: after normal measuring, both sides take the width from the width spec. For
 * example, EXACTLY or AT_MOST 300 px gives 300 x 300, and the height spec is ignored.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 重写计算控件大小的方法，宽和高都取宽度的测量值
 */
public class CaculateSizeImageView extends ImageView
{
    public CaculateSizeImageView(Context context)
    {
        super(context);
    }

    public CaculateSizeImageView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CaculateSizeImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Called first so the ImageView does its own measuring; the setMeasuredDimension below
        // then overrides the size.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int widthSize = resolveSize(widthMeasureSpec);
        setMeasuredDimension(widthSize, widthSize);
    }


    private int resolveSize(int measureSpec) {
        int result = 0;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // An UNSPECIFIED width matches no case and leaves 0, so the view is measured 0 x 0.
        switch (specMode) {
            case MeasureSpec.AT_MOST:
            case MeasureSpec.EXACTLY:
                result = specSize;
                break;
        }
        return result;
    }


}
