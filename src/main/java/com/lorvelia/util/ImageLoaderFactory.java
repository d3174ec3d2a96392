package com.lorvelia.util;

import com.b.a.b.d_2;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * The old screens' image loader under the names the company and search screens use.
 */
public class ImageLoaderFactory {

    public static ImageLoader getImageLoader() {
        return ImageLoaderUtil.loader();
    }

    public static d_2 createImageLoader() {
        return ImageLoaderUtil.getImageLoader();
    }

    public static DisplayImageOptions getDisplayOptions() {
        return ImageLoaderUtil.getDisplayOptions().getOptions();
    }
}
