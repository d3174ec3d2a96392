/*
 * Shows a company's works in the picture grid, taking each picture address straight from the
 * item's file name.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.Filename;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * A company's works as pictures.
 */
public class CompanyWorkAdapter extends ImageGridAdapter<Filename> {

    public CompanyWorkAdapter(Context context, List<Filename> works, ImageLoader imageLoader) {
        super(context, works, imageLoader);
    }

    @Override
    protected String urlOf(Filename item) {
        // Used as the full address, with no host prefix, unlike the certificate grid.
        return item.getFileName();
    }
}
