package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.PicGroup;

import java.util.List;

/**
 * The picture groups of the gallery, each shown by its first picture.
 */
public class PictureAdapter extends ImageGridAdapter<PicGroup> {

    private static final String HOST = "http://pic.decor-app.example/";

    public PictureAdapter(Context context, List<PicGroup> groups) {
        super(context, groups, null);
    }

    @Override
    protected String urlOf(PicGroup item) {
        return item.getPics() == null || item.getPics().isEmpty() ? null : HOST + item.getPics().get(0).getPath();
    }
}
