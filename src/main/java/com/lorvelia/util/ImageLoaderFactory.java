package com.lorvelia.util;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The old screens' image loader under the names the company and search screens use.
 */
public class ImageLoaderFactory {

    public static ImageLoader getImageLoader() {
        return ImageLoaderUtil.loader();
    }

    public static ImageLoader createImageLoader() {
        return ImageLoaderUtil.getImageLoader();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return ImageLoaderUtil.getDisplayOptions();
    }
}
