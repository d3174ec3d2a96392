/*
 * Stand-in: obfuscated name of Universal-Image-Loader's ImageLoader (a() = getInstance,
 * a(uri, view[, options]) = displayImage, e() = getDiskCache). Hands on to the real ImageLoader
 * 1.9.3. The callers also hold display options in this type, so it carries options too (as a
 * DisplayOptions).
 */
package com.b.a.b;

import android.widget.ImageView;

import com.image.loader.core.DisplayOptions;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class d_2 extends DisplayOptions {
    private static final d_2 INSTANCE = new d_2(null);

    public d_2(DisplayImageOptions options) {
        super(options);
    }

    /** getInstance */
    public static d_2 a() {
        return INSTANCE;
    }

    /** displayImage, with the options this object carries */
    public void a(String uri, ImageView view) {
        a(uri, view, getOptions());
    }

    /** displayImage */
    public void a(String uri, ImageView view, DisplayImageOptions options) {
        ImageLoader.getInstance().displayImage(uri, view, options);
    }

    /** displayImage, with the options that other object carries */
    public void a(String uri, ImageView view, DisplayOptions options) {
        a(uri, view, options == null ? null : options.getOptions());
    }

    /** getDiskCache */
    public DiskCache e() {
        return ImageLoader.getInstance().getDiskCache();
    }
}
