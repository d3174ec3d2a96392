/*
 * Decodes an image file into a Bitmap fitted to a requested width and height while keeping its
 * aspect ratio. It reads the bounds first and computes a target size. It then subsamples by a
 * power of two, and finally scales exactly if the decoded bitmap is still bigger than the target.
 */
package com.lorvelia.comm.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

/**
 * 图片转码类
 */
public class BitmapDecoder {
	
	/**
	 * Computes one target dimension. tagSize is the request for this dimension and nonTagSize is
	 * the request for the other one. When one request is zero, this dimension is derived from the
	 * other through the aspect ratio. When both are set, the smaller fit that stays inside both
	 * wins.
	 */
	private static int computeTargetSize(int tagSize, int nonTagSize,int oldSize, int oldNonTagSize) 
	{
		if (tagSize == 0 && nonTagSize == 0) 
		{
			return oldSize;
		} else if (tagSize == 0) 
		{
			return (int) (nonTagSize / (double) oldNonTagSize * oldSize);
		} else if (nonTagSize == 0) {
			return tagSize;
		} else {
			double ratio = oldNonTagSize / (double) oldSize;
			if (tagSize * ratio > nonTagSize) {
				return (int) (nonTagSize / ratio);
			}
			return tagSize;
		}
	}

	private static int computeSampleSize(int width, int height,
			int targetWidth, int targetHeight) {
		double widthScale = width / (double) targetWidth;
		double heightScale = height / (double) targetHeight;

		double scale = Math.min(widthScale, heightScale);

		float n = 1.0f;
		while (n * 2 <= scale) {
			n *= 2;
		}

		return (int) n;
	}

	/**
	 * 
	 * @param path 图片的路径
	 * @param reqWidth 宽度
	 * @param reqHeight 高度
	 * @return Bitmap 转换好的图片
	 */
	public static Bitmap decodeScaled(String path, int reqWidth, int reqHeight) 
	{
		Bitmap ret;
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (reqWidth == 0 && reqHeight == 0) {
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			ret = BitmapFactory.decodeFile(path, options);
		} else {
			options.inJustDecodeBounds = true;
			// 只读取图片尺寸
			BitmapFactory.decodeFile(path, options);
			int width = options.outWidth;
			int height = options.outHeight;

			// Example: a 2000x1000 image asked for 400x400 gets a target of 400x200.
			// computeSampleSize picks 4, the largest power of two not above the smaller scale of
			// 5. That gives a 500x250 decode, which is then scaled to 400x200.
			int targetWidth = computeTargetSize(reqWidth, reqHeight, width, height);
			int targetHeight = computeTargetSize(reqHeight, reqWidth, height, width);

			options.inJustDecodeBounds = false;
			options.inSampleSize = computeSampleSize(width, height, targetWidth,
					targetHeight);

			ret = BitmapFactory.decodeFile(path, options);

			if(ret!=null)
			{
				int retWidth = ret.getWidth();
				int retHeight = ret.getHeight();
				if (retWidth > targetWidth 
					|| retHeight > targetHeight) 
					{
					Bitmap tmp = ret;
					ret = Bitmap.createScaledBitmap(tmp, targetWidth, targetHeight, true);
					tmp.recycle();
					}
			}
	
		}

		return ret;
	}
}
