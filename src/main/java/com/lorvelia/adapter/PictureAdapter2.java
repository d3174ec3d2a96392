package com.lorvelia.adapter;

import android.content.Context;

import com.b.a.b.d_2;
import com.lorvelia.bean.Filename;

import java.util.List;

/**
 * A company's works as pictures.
 */
public class PictureAdapter2 extends ImageGridAdapter<Filename> {

    public PictureAdapter2(Context context, List<Filename> works, d_2 imageLoader) {
        super(context, works, imageLoader);
    }

    @Override
    protected String urlOf(Filename item) {
        return item.getFileName();
    }
}
