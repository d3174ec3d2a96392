/*
 * Universal Image Loader displayer that draws the bitmap as a rounded-corner drawable. The radius
 * is 0 until setCornerRadius is called and the margin is always 0. Targets that are not ImageView
 * wrappers are rejected with IllegalArgumentException.
 */
package com.lorvelia.steward.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

public class RoundedDisplayer implements BitmapDisplayer {

	private int cornerRadius;
	private int margin;

	public void setCornerRadius(int cornadius) {
		this.cornerRadius = cornadius;
		this.margin = 0;
	}

	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		imageAware.setImageDrawable(new RoundedBitmapDisplayer.RoundedDrawable(bitmap, cornerRadius, margin));
	}

}
