/*
 * Universal Image Loader displayer that puts each loaded bitmap in a CircleDrawable and sets it on
 * the wrapped image view.
 */
package com.lorvelia.steward.core;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.BitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;

/**
 * 以圆形显示图片
 *
 */
public class CircleBitmapDisplayer implements BitmapDisplayer {
	@Override
	public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
		// Only ImageViewAware is accepted; any other ImageAware throws IllegalArgumentException.
		if (!(imageAware instanceof ImageViewAware)) {
			throw new IllegalArgumentException("ImageAware should wrap ImageView. ImageViewAware is expected.");
		}
		// loadedFrom is ignored, so bitmaps from the cache and from the network are shown the same
		// way.
		imageAware.setImageDrawable(new CircleDrawable(bitmap));
	}

}
