package com.lorvelia.app;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Frees what the old picture screens hold once they close.
 */
public class AppHelper {

    /**
     * The close mode of the picture viewers: their decoded pictures are dropped from memory.
     */
    public static final int CLOSE_PICTURES = 5;

    private static int closeMode;

    /**
     * Sets what the next onClose frees.
     */
    public static void setCloseMode(int mode) {
        closeMode = mode;
    }

    public static void onClose() {
        if (closeMode == CLOSE_PICTURES) {
            release();
        }
        closeMode = 0;
    }

    /**
     * Drops the decoded pictures from the image loader's memory cache; the files stay on disk.
     */
    public static void release() {
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
