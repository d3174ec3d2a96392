package com.lorvelia.util;

import android.widget.ImageView;

/**
 * Shows pictures by their address in image views, through the old screens' image loader.
 */
public class ImageLoader {

    private static final ImageLoader instance = new ImageLoader();

    public static ImageLoader getInstance() {
        return instance;
    }

    /**
     * Stops or restarts loading, as while a list is flung.
     */
    public static void setPaused(boolean paused) {
        if (paused) {
            ImageLoaderUtil.loader().pause();
        } else {
            ImageLoaderUtil.loader().resume();
        }
    }

    public void display(String url, ImageView view) {
        ImageLoaderUtil.loader().displayImage(url, view, ImageLoaderUtil.getDefaultOptions());
    }

    public void loadImage(String url, ImageView view) {
        display(url, view);
    }
}
