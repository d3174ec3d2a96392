package com.lorvelia.util;

import com.lorvelia.steward.application.TApplication;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;

/**
 * The image loader of the old screens and how they show pictures. The loader keeps the pictures
 * it fetched in the app's cache folder; it is set up on first use.
 */
public class ImageLoaderUtil {

    /**
     * Pictures kept in memory and on disk once loaded.
     */
    private static final DisplayImageOptions OPTIONS = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(true).build();

    public static ImageLoader getImageLoader() {
        return loader();
    }

    /**
     * The old screens' picture settings; sets up the loader first, as the callers show pictures
     * with them.
     */
    public static DisplayImageOptions getDisplayOptions() {
        loader();
        return OPTIONS;
    }

    public static DisplayImageOptions getDefaultOptions() {
        return OPTIONS;
    }

    /**
     * The library's loader, set up with the app's cache folder when it is not yet.
     */
    static synchronized ImageLoader loader() {
        ImageLoader loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(new ImageLoaderConfiguration.Builder(TApplication.getAppContext())
                    .diskCache(new UnlimitedDiscCache(new File(ApiUrls.cacheDir)))
                    .defaultDisplayImageOptions(OPTIONS).build());
        }
        return loader;
    }
}
