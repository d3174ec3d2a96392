/*
 * Stand-in: display options of a small image-loading library; it carries Universal-Image-Loader's
 * DisplayImageOptions, which do the work.
 */
package com.image.loader.core;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

public class DisplayOptions {
    private final DisplayImageOptions options;

    public DisplayOptions(DisplayImageOptions options) {
        this.options = options;
    }

    /** The Universal-Image-Loader options carried; null = the loader's defaults. */
    public DisplayImageOptions getOptions() {
        return options;
    }
}
