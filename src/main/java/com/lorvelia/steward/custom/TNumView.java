/*
 * Renders a decimal number string as a horizontal row of digit drawables, one per character,
 * separated by numMargin pixels. setStrNum resolves each character to a drawable from numResIds,
 * caches the summed width and the height, and requests layout. onMeasure sizes the view from those
 * cached values plus padding, and onDraw paints the digits left to right. A new numResIds array
 * only takes effect on the next setStrNum call.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelia.assistant.activity.R;

public class TNumView extends View {


    /**
     * Indexed by digit value, so a replacement array passed to setNumResIds needs ten entries in
     * 0–9 order.
     */
    private int numResIds[] = {R.drawable.icon_num_0, R.drawable.icon_num_1, R.drawable.icon_num_2, R.drawable.icon_num_3, R.drawable.icon_num_4, R.drawable.icon_num_5, R.drawable.icon_num_6, R.drawable.icon_num_7, R.drawable.icon_num_8, R.drawable.icon_num_9};

    private Drawable[] drawables;
    private int totalWidth;
    private int maxHeight;
    private int numMargin;
    /**
     * Number of drawables to paint; it is zero until setStrNum runs, so onDraw paints nothing
     * before then.
     */
    private int numCount;

    public TNumView(Context context) {
        super(context);
    }

    public TNumView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TNumView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setNumResIds(int[] numResIds) {
        this.numResIds = numResIds;
    }

    public void setNumMargin(int numMargin) {
        this.numMargin = numMargin;
    }

    public void setStrNum(String strnum) {
        totalWidth = 0;
        // An empty or null string is shown as a single zero digit rather than leaving the view
        // blank.
        if (TextUtils.isEmpty(strnum)) {
            numCount = 1;
            drawables = new Drawable[numCount];
            drawables[0] = getContext().getResources().getDrawable(numResIds[0]);
            drawables[0].setBounds(0, 0, drawables[0].getIntrinsicWidth(), drawables[0].getIntrinsicHeight());
            totalWidth = drawables[0].getIntrinsicWidth();
        } else {
            numCount = strnum.length();
            drawables = new Drawable[numCount];
            for (int i = 0; i < strnum.length(); i++) {
                // Each character must be '0'–'9', since its offset from '0' indexes numResIds.
                int num = strnum.charAt(i) - '0';
                drawables[i] = getContext().getResources().getDrawable(numResIds[num]);
                drawables[i].setBounds(0, 0, drawables[i].getIntrinsicWidth(), drawables[i].getIntrinsicHeight());
                totalWidth += drawables[i].getIntrinsicWidth();
            }
        }
        // The height comes from the first digit only, which matches the others when all digit
        // drawables share one height.
        maxHeight = drawables[0].getIntrinsicHeight();
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(measureWidth(widthMeasureSpec), measureHeight(heightMeasureSpec));
    }

    private int measureHeight(int heightMeasureSpec) {
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int size = MeasureSpec.getSize(heightMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {

        } else if (mode == MeasureSpec.UNSPECIFIED) {
            size = getPaddingTop() + getPaddingBottom() + maxHeight;
        } else {
            size = Math.min(size, getPaddingTop() + getPaddingBottom() + maxHeight);
        }
        return size;
    }

    private int measureWidth(int widthMeasureSpec) {
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);

        if (mode == MeasureSpec.EXACTLY) {

        } else if (mode == MeasureSpec.UNSPECIFIED) {
            // Example: digits of widths 20 and 18 with numMargin 4 and no padding give 38 + 4 * (2
            // - 1) = 42 px; margins go only between digits.
            size = getPaddingLeft() + getPaddingRight() + totalWidth + numMargin * (numCount - 1);
        } else {
            // Under AT_MOST, the content width is capped at the offered size.
            size = Math.min(size, getPaddingLeft() + getPaddingRight() + totalWidth + numMargin * (numCount - 1));
        }
        return size;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        canvas.save();
        canvas.translate(getPaddingLeft(), getPaddingTop());
        for (int i = 0; i < numCount; i++) {
            drawables[i].draw(canvas);
            // Shifting the canvas after each digit lets every drawable keep bounds that start at
            // 0,0; save and restore undo the accumulated shifts.
            canvas.translate(drawables[i].getIntrinsicWidth() + numMargin, 0);
        }
        canvas.restore();

    }
}
