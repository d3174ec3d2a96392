/*
 * An ImageView whose height comes from its width and the drawable's aspect ratio.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 
 * 高度自适应的图片
 * 
 */
public class TDynamicImageView extends ImageView {

	public TDynamicImageView(Context context) {
		super(context);
	}

	public TDynamicImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TDynamicImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		Drawable d = getDrawable();
		
		if(d!=null)
		{
			int intrinsicHeight = d.getIntrinsicHeight();
			int intrinsicWidth = d.getIntrinsicWidth();
			int desizeWidth = MeasureSpec.getSize(widthMeasureSpec);
			// Height is width times intrinsic height over intrinsic width, in double: a 300 x 200
			// drawable in a 600 px wide view gives 400 px, passed as EXACTLY. Without a drawable,
			// normal measuring runs.
			int desizeHeight = (int)((1D*desizeWidth*intrinsicHeight)/intrinsicWidth);
			
			super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(desizeHeight, MeasureSpec.EXACTLY));
		}
		else
		{
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}
}
