/*
 * Makes a ListView report the full height of all its rows, for use inside a scrolling parent.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 
 * 用于ScrollView内嵌套使用的自定义listview
 * 
 */
public class ScrollViewListView extends ListView
{

	public ScrollViewListView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	public ScrollViewListView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ScrollViewListView(Context context)
	{
		super(context);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		// Integer.MAX_VALUE >> 2 is the largest size a measure spec can hold; with AT_MOST the
		// list measures every row and sizes to their total.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
