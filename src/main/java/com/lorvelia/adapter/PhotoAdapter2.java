package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.DecorPic;

import java.util.List;

/**
 * The photos picked for a site album, from their files on the device.
 */
public class PhotoAdapter2 extends ImageGridAdapter<DecorPic> {

    public PhotoAdapter2(Context context, List<DecorPic> photos) {
        super(context, photos, null);
    }

    @Override
    protected String urlOf(DecorPic item) {
        return "file://" + item.getPath();
    }
}
