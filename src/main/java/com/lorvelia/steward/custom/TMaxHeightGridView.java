/*
 * A GridView that grows with its content up to a height limit read from XML.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.GridView;

import com.lorvelia.assistant.activity.R;

/**
 * 
 * 有最大高度限制的GridView
 * 
 */
public class TMaxHeightGridView extends GridView 
{
	/**
	 * Height cap in pixels; 0, the default and the value the one-argument constructor leaves,
	 * means no cap.
	 */
	private int maxHeight;	

	public TMaxHeightGridView(Context context) 
	{
		super(context);
	}

	public TMaxHeightGridView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		readAttributes(attrs);
	}

	public TMaxHeightGridView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		readAttributes(attrs);
	}

	public void readAttributes(AttributeSet attrs)
	{
		TypedArray a=getContext().obtainStyledAttributes(attrs,R.styleable.TMaxHeightGridView);
		maxHeight = (int)a.getDimension(0, 0);
		a.recycle();
	}
	

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		// The limit is the parent's size, or a very large one when unspecified, capped at
		// maxHeight and measured AT_MOST: with maxHeight 300 and an EXACTLY 500 spec, the grid is
		// at most 300 px tall.
		int seledMeasureSpec = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				? Integer.MAX_VALUE >> 2 : MeasureSpec.getSize(heightMeasureSpec);
		
		if(seledMeasureSpec>maxHeight&&maxHeight!=0)
		{
			seledMeasureSpec = maxHeight;
		}
		
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(seledMeasureSpec, MeasureSpec.AT_MOST); 
	 	
	    super.onMeasure(widthMeasureSpec, heightMeasureSpec);  
	}
}
