/*
 * Makes a ListView measure to the full height of its rows, whatever the parent offers.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 自定义listview(主要是处理指定高度为AT_MOST)
 */
public class TListView extends ListView {
    
    public TListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TListView(Context context) {
        super(context);
    }

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
	 	// Integer.MAX_VALUE >> 2 is the largest size that fits a measure spec; with AT_MOST the
	 	// list adds up all of its rows.
	 	int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);  
	    super.onMeasure(widthMeasureSpec, expandSpec);  
	}
    
}
