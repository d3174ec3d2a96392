/*
 * A Gallery that shrinks and fades each child according to its distance from the centre, through
 * per-child static transformations whose limits come from XML attributes.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Matrix;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

import com.lorvelia.assistant.activity.R;

public class TCoverFlow extends Gallery
{


	/**
	 * Alpha and scale used at one child width or more from the centre; the default 1.0 turns the
	 * effect off.
	 */
	private float minAlpha;
	private float minScale;
	private int lastItemCount = 0;

	public TCoverFlow(Context context)
	{
		super(context, null);
		readAttributes(context, null);
	}

	public TCoverFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		readAttributes(context, attrs);
	}

	public TCoverFlow(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		readAttributes(context, attrs);
	}

	private void readAttributes(Context context, AttributeSet attrs)
	{
		this.setSpacing(0);
		TypedArray a = context.obtainStyledAttributes(attrs,
				R.styleable.TCoverFlow);
		// Indices 0 and 1 of the TCoverFlow styleable; spacing is set to 0 beforehand so
		// neighbours touch.
		minAlpha = a.getFloat(0, 1.0f);
		minScale = a.getFloat(1, 1.0f);
		a.recycle();
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b)
	{
		// Skips Gallery's layout pass unless the bounds changed or the item count differs from the
		// last pass; no adapter counts as zero items.
		int itemCount = 0;
		if(getAdapter() == null){
			itemCount = 0;
		}else{
			itemCount = this.getAdapter().getCount();
		}
		
		if (changed || itemCount != lastItemCount){
			super.onLayout(changed, l, t, r, b);
			lastItemCount = itemCount;
		}
	}

	/**
	 * 设置变换类型为ALPHA(透明)+MATRIX(矩阵)
	 */
	protected boolean getChildStaticTransformation(View child, Transformation t)
	{
		// On API 16 and later the child is invalidated so it is drawn again and this
		// transformation is requested again.
		if (Build.VERSION.SDK_INT >= 16)
		{
			child.invalidate();
		}
		t.clear();
		t.setTransformationType(Transformation.TYPE_BOTH);
		final int w = getWidth() >> 1;
		final int cw = child.getWidth();
		final int ch = child.getHeight();
		// cc is the distance from the child's centre to the gallery's centre. Within one child
		// width, scale and alpha fall linearly: minScale 0.8, width 200 and cc 100 give 1 - 100 *
		// 0.2 / 200 = 0.9, scaled around the child's centre.
		final int cc = Math.abs(child.getLeft() + (cw >> 1) - w);
		final Matrix m = t.getMatrix();
		if (cc < cw)
		{
			final float scale = 1.0f - (cc * (1.0f - minScale) / cw);
			m.setScale(scale, scale, cw >> 1, ch >> 1);
			t.setAlpha(1.0f - (cc * (1.0f - minAlpha) / cw));
		}
		else
		{
			t.setAlpha(minAlpha);
			m.setScale(minScale, minScale, cw >> 1, ch >> 1);
		}
		return true;
	}

	/**
	 * 禁用布局滑动，通过重用子View的getChildStaticTransformation来实现布局动画
	 */
	public void offsetLeftAndRight(int offset)
	{
		;
	}

	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY)
	{
		// Halving the horizontal speed makes a fling travel less far.
		velocityX /= 2;
		return super.onFling(e1, e2, velocityX, velocityY);

	}

}
