/*
 * Turns images into bytes for share thumbnails: downloadBitmap fetches and decodes an image from a
 * URL, and compressBitmap re-encodes a bitmap as JPEG at falling quality until it fits, recycling
 * the bitmap it was given.
 */
package com.lorvelia.c.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class BitmapUtils {
	/**
	 * Returns null on any IOException; the stream and connection are closed in finally either way.
	 */
	public static Bitmap downloadBitmap(String imageUrl) {
		Bitmap bitmap = null;
		HttpURLConnection conn = null;
		InputStream is = null;
		try {
			conn = (HttpURLConnection) new URL(imageUrl)
					.openConnection();
			is = conn.getInputStream();
			bitmap = BitmapFactory.decodeStream(is);
		} catch (IOException e) {
			e.printStackTrace();
			bitmap = null;
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		return bitmap;
	}

	/**
	 * The caller's bitmap is recycled before return, so it must not be drawn again.
	 */
	public static byte[] compressBitmap(Bitmap bitmap) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		// 大于100kb时先以50压缩，之后逐步降低质量直到不超过30kb
		int options = 90;
		int size = baos.toByteArray().length / 1024;
		if (size > 100) {
			baos.reset();
			// 第一次压缩至50
			options = 50;
			bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
		}
		size = baos.toByteArray().length / 1024;
		// Sizes are whole KB by integer division, so 30.9 KB counts as 30 and ends the loop;
		// quality steps down by 10 and the last try is 0.
		while (size > 30 && options >= 0) {
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
			options -= 10;
			size = baos.toByteArray().length / 1024;
		}
		if (!bitmap.isRecycled()) {
			bitmap.recycle();
		}
		return baos.toByteArray();
	}

}
