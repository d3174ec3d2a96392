package com.lorvelia.steward.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.L;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.lorvelia.steward.application.TApplication;
import com.lorvelia.steward.util.AppUtils;

import java.io.File;

public class UniversalImageService implements ImageService {

	private ImageLoader imageLoader;

	private DisplayImageOptions defaultOptions;
	private DisplayImageOptions roundedOptions;
	private DisplayImageOptions circleOptions;
	private DisplayImageOptions localOptions;

	/**
	 * package-private constructor.
	 * <p/>
	 * We allow only creation via AppServices.
	 */
	UniversalImageService(Context context) {

		// Initialises the process-wide ImageLoader, so any other caller of
		// ImageLoader.getInstance() shares this configuration and its caches.
		ImageLoader.getInstance().init(createLoaderConfig(TApplication.getAppContext()));
		this.imageLoader = ImageLoader.getInstance();

		// Disable Log
		L.writeLogs(false);
		L.writeDebugLogs(false);

		this.defaultOptions = createDefaultOptions();
		this.roundedOptions = createRoundedOptions();
		this.circleOptions = createCircleOptions();
		// Memory-only options, used by the local styled and transform methods for style 0.
		this.localOptions = createNoDiskOptions();
	}

	@Override
	public void display(ImageView imageView, String uri) {
		// An empty or null uri leaves the view untouched, so it keeps whatever it showed before.
		if (!TextUtils.isEmpty(uri)) {
			this.imageLoader.displayImage(toUri(uri), imageView, defaultOptions);
		}
	}

	@Override
	public void displayLocal(ImageView imageView, String path) {
		if (!TextUtils.isEmpty(path)) {
			this.imageLoader.displayImage(path, imageView, defaultOptions);
		}
	}

	@Override
	public void displayWithCallback(ImageView imageView, String uri, final ImageLoadCallback callback) {
		if (!TextUtils.isEmpty(uri)) {
			// Adapts the loader's listener to ImageLoadCallback: the failure reason is dropped,
			// and each event is skipped when callback is null.
			this.imageLoader.displayImage(toUri(uri), imageView, defaultOptions, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
					if (callback != null) {
						callback.onLoadingStarted(imageUri, view);
					}
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					if (callback != null) {
						callback.onLoadingFailed(imageUri, view);
					}
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (callback != null) {
						callback.onLoadingComplete(imageUri, view, loadedImage);
					}

				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					if (callback != null) {
						callback.onLoadingCancelled(imageUri, view);
					}

				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
					if (callback != null) {
						callback.onProgressUpdate(imageUri, view, current, total);
					}

				}
			});
		}
	}

	@Override
	public File getCachedFile(String url) {
		// Looks up by the same toUri result the display methods use, so the key matches what they
		// cached.
		return this.imageLoader.getDiskCache().get(toUri(url));
	}

	@Override
	public void displayWithStyle(ImageView imageView, String uri, int radius) {
		if (!TextUtils.isEmpty(uri)) {
			// Radius 0 uses defaultOptions and 360 uses circleOptions; any other value, for
			// example 12, builds a RoundedDisplayer with a 12 px corner radius.
			if (radius == 0) { // square corner
				this.imageLoader.displayImage(toUri(uri), imageView, defaultOptions);
			} else if (radius == 360) {
				this.imageLoader.displayImage(toUri(uri), imageView, circleOptions);
			} else {
				RoundedDisplayer displayer = new RoundedDisplayer();
				displayer.setCornerRadius(radius);
				// A fresh displayer and cloned options on each call leave the shared
				// roundedOptions unchanged, so loads with different radii do not overwrite each
				// other's corners.
				DisplayImageOptions opts = new DisplayImageOptions.Builder().cloneFrom(roundedOptions).displayer(displayer).build();
				this.imageLoader.displayImage(toUri(uri), imageView, opts);
			}
		}
	}

	@Override
	public void displayLocalWithStyle(ImageView imageView, String path, int style) {
		if (!TextUtils.isEmpty(path)) {
			DisplayImageOptions opts;
			// Same choice as displayWithStyle, except that style 0 uses memory-only options; any
			// other non-360 style takes the shared roundedOptions as they are.
			if (style == 0) { // square corner
				opts =  localOptions;
			} else if (style == 360) {
				opts = circleOptions;
			} else {
				opts =  roundedOptions;
			}

			this.imageLoader.displayImage("file://"+path, imageView, opts);
		}
	}

	/**
	 * Pixels come from path, while rotation is read from the EXIF data of showPath. Once loading
	 * completes, the rotated bitmap replaces what the displayer set; start, failure and cancel are
	 * ignored.
	 */
	@Override
	public void displayWithTransform(final ImageView imageView, String path, final String showPath, int style) {
		if (!TextUtils.isEmpty(path)) {
			DisplayImageOptions opts;
			if (style == 0) { // square corner
				opts =  localOptions;
			} else if (style == 360) {
				opts = circleOptions;
			} else {
				opts =  roundedOptions;
			}

			//根据本地路径加载图片
			this.imageLoader.displayImage("file://"+path, imageView, opts, new ImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					//根据图片的旋转角度  进行显示
					imageView.setImageBitmap(AppUtils.rotateBitmapByExif(showPath, loadedImage));
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {

				}
			});
		}
	}

	public DisplayImageOptions createDefaultOptions() {
		// ARGB_8888 keeps full colour and alpha at four bytes per pixel.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public DisplayImageOptions createNoDiskOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public DisplayImageOptions createRoundedOptions() {
		// This shared displayer keeps its default radius of 0; displayWithStyle substitutes its
		// own displayer on each call.
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new RoundedDisplayer()).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	public DisplayImageOptions createCircleOptions() {
		return new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
				.displayer(new CircleBitmapDisplayer()).bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	private ImageLoaderConfiguration createLoaderConfig(Context context) {
		File cacheDir = StorageUtils.getCacheDirectory(context);
		// Three loader threads at one below normal priority and a FIFO queue. Only one cached size
		// per image is kept in memory, with a 2 MB LRU memory cache. The disk cache sits in the
		// app's cache directory and uses hash-code file names.
		return new ImageLoaderConfiguration.Builder(context)
				.threadPoolSize(3)
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.tasksProcessingOrder(QueueProcessingType.FIFO)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(8 * 1024 * 1024)
				.memoryCacheSizePercentage(13)
				.diskCache(new UnlimitedDiscCache(cacheDir)).diskCacheSize(50 * 1024 * 1024) // 50 Mb
				.diskCacheFileCount(100).diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
				.imageDownloader(new BaseImageDownloader(context)).imageDecoder(new BaseImageDecoder(true))
				.defaultDisplayImageOptions(DisplayImageOptions.createSimple())
				.writeDebugLogs().build();
	}

	private String toUri(String url) {
		// Identity mapping. Remote loads and the cache lookup all pass through here, so a change
		// here applies to every one of them.
		return url;
	}


}
