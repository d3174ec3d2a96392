/*
 * Makes a GridView size itself to all of its rows.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 
 * 用于ScrollView中的gridview
 * 
 */
public class TGridView extends GridView
{
	public TGridView(Context context)
	{
		super(context);
	}

	public TGridView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public TGridView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// AT_MOST with Integer.MAX_VALUE >> 2, the largest size a measure spec holds, lets the
		// grid measure its full content height rather than the parent's limit.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);


	}
}
