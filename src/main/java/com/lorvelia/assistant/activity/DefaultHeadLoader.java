package com.lorvelia.assistant.activity;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.lorvelia.util.NetworkUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads the owner's head picture of the site (imageUrl) off the main thread and shows it in place
 * of the default one; without an address, or when it can't be read, the default stays.
 */
class DefaultHeadLoader implements Runnable {

    private final LongPhotoItemActivity activity;

    DefaultHeadLoader(LongPhotoItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.imageUrl == null || activity.imageUrl.length() == 0) {
            return;
        }
        try {
            InputStream in = new URL(activity.imageUrl).openStream();
            final Bitmap head;
            try {
                head = BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
            if (head != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.headImage.setImageBitmap(NetworkUtil.compressBitmap(head, 90));
                    }
                });
            }
        } catch (IOException e) {
            Log.w("DefaultHeadLoader", "head not loaded: " + activity.imageUrl, e);
        }
    }
}
