package com.lorvelia.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;

/**
 * Shares through the apps of the device that take text.
 */
public class ShareUtil {

    /**
     * Offers the text with the title as its subject; a picture already loaded from imageUrl goes
     * with it.
     */
    public static void share(Activity activity, String imageUrl, String title, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        if (imageUrl != null && imageUrl.length() > 0 && ImageLoader.getInstance().isInited()) {
            File picture = ImageLoader.getInstance().getDiskCache().get(imageUrl);
            if (picture != null && picture.exists()) {
                intent.setType("image/*");
                intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(picture));
            }
        }
        activity.startActivity(Intent.createChooser(intent, title));
    }
}
