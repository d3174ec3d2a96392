/*
 * Loader-neutral image callback covering start, progress as current and total counts, the finished
 * bitmap, failure without a reason, and cancellation, each with the URI and view.
 */
package com.lorvelia.steward.core;

import android.graphics.Bitmap;
import android.view.View;

/**
 * 图片加载回调
 */
public interface ImageLoadCallback {

	public void onLoadingStarted(String imageUri, View view);

	public void onProgressUpdate(String imageUri, View view, int current, int total);

	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

	public void onLoadingFailed(String imageUri, View view);

	public void onLoadingCancelled(String imageUri, View view);
}
