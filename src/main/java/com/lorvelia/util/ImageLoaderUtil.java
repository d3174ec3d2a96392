package com.lorvelia.util;

import com.b.a.b.d_2;
import com.image.loader.core.DisplayOptions;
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

    public static d_2 getImageLoader() {
        loader();
        return d_2.a();
    }

    public static d_2 getOptions() {
        return getImageLoader();
    }

    /**
     * The loader with the old screens' picture settings, which it also carries as display options.
     */
    public static d_2 getDisplayOptions() {
        loader();
        return new d_2(OPTIONS);
    }

    public static DisplayOptions getDefaultOptions() {
        return new DisplayOptions(OPTIONS);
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
