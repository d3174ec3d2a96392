/*
 * Image display contract used by screens. It puts remote URIs or local paths into an ImageView,
 * optionally with a corner style, load callbacks or EXIF-based rotation, and can look up a
 * disk-cached file. The default methods at the end are aliases that each forward unchanged to one
 * abstract method, so an implementation only provides the seven abstract ones.
 */
package com.lorvelia.steward.core;

import android.widget.ImageView;

import java.io.File;

/**
 * 图片服务接口
 */
 public interface ImageService {

	/**
	 * 将图片显示到imageview
	 */
	void display(ImageView imageView, String uri);

	/**
	 * 将图片显示到imageview 可以指定圆角度数
	 */
	void displayWithStyle(ImageView imageView, String uri, int radius);

	/**
	 * 根据url显示图片,同时提供回调方法
	 */
	void displayWithCallback(ImageView imageView, String uri, ImageLoadCallback callback);

	/**
	 * 调整显示的图片方向
	 */
	void displayWithTransform(ImageView imageView, String path, String showPath, int style);

	/**
	 * 显示本地图片到imageview
	 */
	void displayLocal(ImageView imageView, String path);

	/**
	 * 显示本地图片到imageview 指定圆角样式
	 */
	public void displayLocalWithStyle(ImageView imageView, String path, int style);

	/**
	 * 根据url获取缓存文件
	 */
	public File getCachedFile(String url);



	/**
	 * The same services under the names the screens call them by.
	 */
	default void displayImage(ImageView imageView, String uri) {
		display(imageView, uri);
	}

	default void displayImage(ImageView imageView, String uri, int radius) {
		displayWithStyle(imageView, uri, radius);
	}

	default void displayImage(ImageView imageView, String uri, ImageLoadCallback callback) {
		displayWithCallback(imageView, uri, callback);
	}

	/**
	 * Identical to the three-argument displayImage with an int radius.
	 */
	default void loadImage(ImageView imageView, String uri, int radius) {
		displayWithStyle(imageView, uri, radius);
	}

	default void displayLocalImage(ImageView imageView, String path, int style) {
		displayLocalWithStyle(imageView, path, style);
	}

	default File getCacheFile(String url) {
		return getCachedFile(url);
	}

}
