/*
 * Draws a colored tag over the TextView's normal drawing: a rectangle with a V notch cut into its
 * right edge, with white text on it. setTagText stores the color with a leading '#' plus the text,
 * and onDraw draws the tag only once a color is set, keeping a fixed fallback color when parsing
 * fails. Every draw replaces the sizes set by initDimensions with the view's current size.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.TextView;

import com.lorvelia.steward.util.DensityUtil;

public class TagColorView extends TextView {
    private String colorValue;

    private String tagText;
    private int tagWidth;
    private int tagHeight;
    private int textX;

    public TagColorView(Context context) {
        super(context);
        initDimensions(context);
    }

    public TagColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDimensions(context);
    }

    public TagColorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDimensions(context);
    }

    public void initDimensions(Context context) {
        tagWidth = DensityUtil.dpToPx(80, context.getResources());//tag矩形的宽
        tagHeight = DensityUtil.dpToPx(30, context.getResources());//tag矩形的高
        textX = DensityUtil.dpToPx(2, context.getResources());//文本起始x坐标
    }

    /**
     * 设置颜色，颜色文本
     *
     * @param color
     * @param text
     */
    public void setTagText(String color, String text) {
        if (color != null) {
            // A null color leaves the earlier tag unchanged, its text included.
            colorValue = "#" + color;
            tagText = text;
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int color;
        if (colorValue != null && colorValue.length() != 1) {
            tagWidth = getWidth();
            tagHeight = getHeight();
            Paint p = new Paint();
            color = -65536;
            try {
                // parseColor throws on a string it cannot read, and the fallback color then stays.
                color = Color.parseColor(colorValue);
            } catch (Exception e) {

            }
            p.setColor(color);
            Path path = new Path();
            path.moveTo(0, 0);
            path.lineTo(tagWidth, 0);
            // The notch point sits at 2.5/3 of the width and half the height: for a 300x90 tag the
            // path runs (0,0), (300,0), (250,45), (300,90), (0,90).
            path.lineTo((float) (tagWidth * 2.5 / 3), tagHeight / 2);
            path.lineTo(tagWidth, tagHeight);
            path.lineTo(0, tagHeight);
            path.close();
            canvas.drawPath(path, p);
            p.setAntiAlias(true);
            p.setColor(Color.WHITE);
            p.setTextSize(getTextSize());

            // The baseline is at 3.2/4 of the height, 72 px for a 90 px tag, and the text starts
            // textX from the left.
            canvas.drawText(tagText, textX, (float) (tagHeight * 3.2 / 4), p);
        }
    }
}
