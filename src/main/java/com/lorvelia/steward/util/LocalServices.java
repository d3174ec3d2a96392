package com.lorvelia.steward.util;

import android.content.Context;

import com.lorvelia.steward.core.AppServices;
import com.lorvelia.steward.core.ImageService;
import com.lorvelia.steward.core.UserStore;

/**
 * The services that live on the device (image cache and loader, stored session), created ahead of
 * first use; they are the ones AppServices hands out.
 */
public class LocalServices {

    private static LocalServices instance;

    public static synchronized LocalServices getInstance() {
        if (instance == null) {
            instance = new LocalServices();
        }
        return instance;
    }

    public ImageService getImageService(Context context) {
        return AppServices.getInstance().getImageService(context);
    }

    public UserStore getSessionStore(Context context) {
        return AppServices.getInstance().getSessionStore(context);
    }
}
