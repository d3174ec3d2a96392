/*
 * Draws a square ring whose arc fills clockwise from 12 o'clock as progress goes from 0 to 1. Over
 * an optional image it paints a mask colour shaped to the image's opaque pixels across the top
 * fraction set by progress. onMeasure fixes the ring and image bounds that onDraw uses, and
 * setAlphaPaint changes progress and redraws from any thread.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.lorvelia.assistant.activity.R;

public class ChangeColorView extends View
{
    /**
     * 绘制圆环的画笔
     */
    private Paint ringPaint;

    /**
     * 绘制进度的画笔
     */
    private Paint progressPaint;

    /**
     * 用于定义的圆弧的形状和大小的界限
     */
    private RectF ringBounds = new RectF();

    /**
     * 圆环颜色
     */
    private int ringColor;

    /**
     * 遮罩层颜色
     */
    private int maskColor;

    /**
     * 圆环画笔的宽度
     */
    private int strokeWidth = 4;

    /**
     * 圆环进度的颜色
     */
    private int progressColor;

    private Paint maskPaint;
    private Canvas maskCanvas;
    /**
     * maskBitmap is rebuilt on every draw; sourceBitmap comes only from the XML attribute, so with
     * the one-argument constructor nothing but the arcs is drawn.
     */
    private Bitmap maskBitmap,sourceBitmap;

    private Rect clipBounds;

    /**
     * Fraction from 0 to 1 shared by the arc sweep and the mask height.
     */
    private float progress;

    public ChangeColorView(Context context)
    {
        super(context);
        initRingPaint();
        initProgressPaint();
    }
    public ChangeColorView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // Attributes are matched by raw index: 0 ring colour, 1 stroke width, 2 progress colour, 3
        // mask colour, 4 image.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorView);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++)
        {
            int attr = a.getIndex(i);
            switch (attr)
            {
                case 2:
                    progressColor = a.getColor(attr, 0xFFFFFF);
                    break;

                case 3:
                    maskColor= a.getColor(attr, 0xFFFFFF);
                    break;

                case 0:
                    ringColor= a.getColor(attr, 0xFFFFFF);
                    break;
                case 4:
                    // The image attribute must refer to a bitmap drawable, since any other
                    // drawable fails this cast.
                    sourceBitmap =  ((BitmapDrawable) a.getDrawable(attr)).getBitmap();
                    break;
                case 1:
                    strokeWidth = (int) a.getDimension(attr, strokeWidth);
                    break;
                default:
                    break;
            }
        }
        a.recycle();
        // Paints are built after parsing so they pick up the attribute colours and stroke width.
        initRingPaint();
        initProgressPaint();
        // progress already starts at 0, so this leaves it unchanged and asks for no redraw.
        setAlphaPaint(0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int h =
        getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        int w =
        getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The smaller side becomes both sides, keeping the ring circular.
        int d = Math.min(w, h);
        setMeasuredDimension(d, d);
        final float halfWidth = strokeWidth * 0.5f;
        // Insets the arc by half the stroke so the stroke stays inside the view: d = 200 with
        // stroke 4 gives bounds 2 to 198. Padding does not move the ring.
        ringBounds  .set(halfWidth, halfWidth, d - halfWidth, d - halfWidth);
        int drawWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int drawHeight = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();
        int calculatedTop = this.getPaddingTop();
        int calculatedLeft = this.getPaddingLeft();

        // The image area is the padded content box, used for the image, the mask and the clip.
        clipBounds = new Rect(calculatedLeft, calculatedTop, calculatedLeft + drawWidth, calculatedTop + drawHeight);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        float currentRotation = getCurrentRotation();

        //画圆环
        canvas.drawArc(ringBounds, 270, 360, false, ringPaint);
        //画百分比
        canvas.drawArc(ringBounds, 270, currentRotation, false, progressPaint);
        if (sourceBitmap == null)
        {
            return;
        }
        canvas.drawBitmap(sourceBitmap,null,clipBounds,null);
        buildMask();
        // Clips to the top part of the image area: with bounds 10 to 190 and progress 0.5 the clip
        // ends at 10 + 180 * 0.5 = 100, so only the upper half gets the mask.
        canvas.clipRect(clipBounds.left,0,clipBounds.right,clipBounds.top+(clipBounds.bottom-clipBounds.top)*progress);
        canvas.drawBitmap(maskBitmap,0,0,null);
    }

    /**
     * Fills the image area with the mask colour, then DST_IN keeps that colour only where the
     * image is opaque, so the mask takes the image's shape.
     */
    private void buildMask() {
        maskBitmap = Bitmap.createBitmap(getMeasuredWidth(),getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        maskPaint = new Paint();
        maskPaint.setColor(maskColor);
        maskPaint.setDither(true);
        maskCanvas = new Canvas(maskBitmap);
        maskCanvas.drawRect(clipBounds, maskPaint);
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        maskCanvas.drawBitmap(sourceBitmap,null,clipBounds,maskPaint);
    }

    private void invalidateView()
    {
        // invalidate must be called on the UI thread; elsewhere postInvalidate queues the redraw
        // instead.
        if (Looper.getMainLooper() == Looper.myLooper())
        {
            invalidate();
        } else
        {
            postInvalidate();
        }
    }

    /**
     * 初始化进度圆环画笔
     */
    private void initRingPaint()
    {

        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setColor(ringColor);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(strokeWidth);
        invalidateView();
    }

    private void initProgressPaint()
    {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setColor(progressColor);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        invalidateView();
    }

    private float getCurrentRotation()
    {
       return 360 * progress;
    }
    public void setAlphaPaint(float progress)
    {
        // Redraws only when the value changes.
        if (progress != this.progress)
        {
            this.progress = progress;
            invalidateView();
        }
    }
}
