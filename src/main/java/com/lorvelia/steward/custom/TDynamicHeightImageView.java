/*
 * An ImageView whose height follows its width by a set ratio, with the picture stretched to fill
 * it.
 */
package com.lorvelia.steward.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class TDynamicHeightImageView extends ImageView {

  /**
   * Height divided by width; 0 or less leaves measuring to ImageView.
   */
  private double heightRatio;

  public TDynamicHeightImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.initScaleType();
  }

  public TDynamicHeightImageView(Context context) {
    super(context);
    this.initScaleType();
  }

  public TDynamicHeightImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    this.initScaleType();
  }

  private void initScaleType() {
    this.setScaleType(ScaleType.FIT_XY);
  }

  public void setHeightRatio(double ratio) {
    // A layout is requested only when the ratio really changes.
    if (ratio != heightRatio) {
      heightRatio = ratio;
      requestLayout();
    }
  }

  public double getHeightRatio() {
    return heightRatio;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    if (heightRatio > 0.0) {
      // set the image views size
      int width = MeasureSpec.getSize(widthMeasureSpec);
      // The height spec is ignored: width 400 with ratio 1.5 measures 400 x 600.
      int height = (int) (width * heightRatio);
      setMeasuredDimension(width, height);
    }
    else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
