package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.DecorPic;

import java.util.List;

/**
 * The photos picked for a site album, from their files on the device.
 */
public class PickedPhotoAdapter extends ImageGridAdapter<DecorPic> {

    public PickedPhotoAdapter(Context context, List<DecorPic> photos) {
        super(context, photos, null);
    }

    @Override
    protected String urlOf(DecorPic item) {
        return "file://" + item.getPath();
    }
}
