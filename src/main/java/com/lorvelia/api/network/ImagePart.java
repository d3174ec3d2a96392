/*
 * Turns an image file into a JPEG multipart part. getBody decodes the file scaled to fit maxWidth
 * by maxHeight with its aspect ratio kept, turns it upright from its EXIF orientation and
 * compresses it at quality 80. A bound of 0 leaves that side free, and both 0 decode the full
 * image. The file name sent keeps its base name with a .jpg extension.
 */
package com.lorvelia.api.network;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * 图片的部分
 * 
 * 
 */
public class ImagePart extends BasePart {
	public static final String CONTENT_TYPE = "image/jpeg";
	private String path;
	private int maxHeight;
	private int maxWidth;

	/**
	 * 设置图片的部分，大的自动压缩
	 *
	 */
	public ImagePart(String name, String filepath, int maxWidth, int maxHeight) {
		super(name, filepath);
		this.maxHeight = maxHeight;
		this.maxWidth = maxWidth;
		this.path = filepath;
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE;
	}

	@Override
	public byte[] getBody() throws com.android.volley.AuthFailureError {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			Bitmap bitmap = decodeSampledBitmap(path, maxWidth, maxHeight);
			if (bitmap == null) {
				// An unreadable file is reported as AuthFailureError, since that is the only
				// checked error Part.getBody declares.
				throw new com.android.volley.AuthFailureError("Unable to decode image: " + path);
			}
			bitmap = rotateBitmap(path, bitmap);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);;
		} catch (OutOfMemoryError e) {
			// Running out of memory while decoding surfaces the same way.
			throw new com.android.volley.AuthFailureError(e.getMessage());
		}
		return baos.toByteArray();
	}

	@Override
	public String getFileName() {
		String fn = super.getFileName();
		if (TextUtils.isEmpty(fn)) {
			fn = null;
		} else {
			// The extension is swapped for jpg to match the JPEG body: "photo.png" becomes
			// "photo.jpg", and "photo" becomes "photo.jpg".
			int lastdpIndex = fn.lastIndexOf(".");
			if (lastdpIndex == -1) {
				fn = fn + ".jpg";
			} else if (lastdpIndex == fn.length()) {
				fn = fn + "jpg";
			} else {
				fn = fn.substring(0, lastdpIndex) + ".jpg";
			}
		}
		return fn;
	}

	/**
	 * Returns the size on the first axis that fits the box with aspect kept; swapping the argument
	 * pairs gives the other axis. For 4000x3000 in a 1000x1000 box, the width call finds
	 * 1000*0.75=750 fits and returns 1000, and the height call returns 1000/(4000/3000)=750. With
	 * reqHeight 0 the requested width is returned as is.
	 */
	private static int computeTargetSize(int reqWidth, int reqHeight,
			int width, int height) {
		int targetSize = reqWidth;
		targetSize = (reqWidth == 0 && reqHeight == 0) ? width
				: (reqWidth == 0) ? (int) (((double) reqHeight / height) * width)
						: (reqHeight == 0) ? targetSize
								: (reqWidth * ((double) height / width) <= reqHeight) ? reqWidth
										: (int) (reqHeight / ((double) height / width));
		return targetSize;
	}

	public static Bitmap decodeSampledBitmap(String filename, int reqWidth,
			int reqHeight) {
		Bitmap bmp;
		BitmapFactory.Options options = new BitmapFactory.Options();

		if (reqWidth == 0 && reqHeight == 0) {
			// 如果宽度和高度都为0，表示不需要对图片进行压缩处理，返回原图
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			bmp = BitmapFactory.decodeFile(filename, options);
		} else {

			// This first pass reads only the dimensions, no pixels.
			options.inJustDecodeBounds = true;// 获取图片基本信息
			BitmapFactory.decodeFile(filename, options);

			int imgWidth = options.outWidth;
			int imgHeight = options.outHeight;

			int targetWidth = computeTargetSize(reqWidth, reqHeight, imgWidth,
					imgHeight);
			int targetHeight = computeTargetSize(reqHeight, reqWidth, imgHeight,
					imgWidth);
			options.inJustDecodeBounds = false;
			// Sampling gets near the target cheaply, and the exact size comes from the scale step
			// below. For example, 4000x3000 aimed at 1000x750 gets sample size 4 and a 1000x750
			// decode, which needs no scaling.
			options.inSampleSize = calculateInSampleSize(imgWidth, imgHeight,
					targetWidth, targetHeight);
			Bitmap pre = BitmapFactory.decodeFile(filename, options);
			// pre is null when decoding fails, which getBody reports as an error.
			if (pre != null
					&& (pre.getWidth() > targetWidth || pre.getHeight() > targetHeight)) {
				bmp = Bitmap.createScaledBitmap(pre, targetWidth, targetHeight, true);
				pre.recycle();
			} else {
				bmp = pre;
			}
		}
		return bmp;
	}

	public static int calculateInSampleSize(int srcWidth, int srcHeight,
			int reqWidth, int reqHeight) {
		// Returns the largest power of two not above the smaller source-to-target ratio, so the
		// decode stays at least the target size: ratios 3.5 and 4 give 2.
		double wp = srcWidth / (double) reqWidth;
		double hp = srcHeight / (double) reqHeight;
		double in = Math.min(wp, hp);// 等比例，保证能取到的图片足够大
		// Find the correct scale value. It should be the power of 2.
		float scale = 1.0F;
		while (scale * 2.0F <= in) {
			scale *= 2.0F;
		}

		return (int) scale;
	}

	public static Bitmap rotateBitmap(String path, Bitmap bmp) {
		// 图片的旋转角度
		int angle = 0;
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			// 获取图片的旋转角度，有些系统把拍照的图片旋转了，有的没有旋转
			int orientation = Integer.parseInt(exifInterface
					.getAttribute(ExifInterface.TAG_ORIENTATION));
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				angle = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				angle = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				angle = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (NumberFormatException e) {
			// 图片没有旋转信息时不旋转
			e.printStackTrace();
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// 创建新的图片
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				matrix, true);
	}
}
