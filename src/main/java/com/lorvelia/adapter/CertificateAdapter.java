/*
 * Builds each certificate's picture address from a fixed host plus its file name and leaves the
 * loading to ImageGridAdapter.
 */
package com.lorvelia.adapter;

import android.content.Context;

import com.lorvelia.bean.Certificate;

import java.util.List;

/**
 * A company's certificates as pictures.
 */
public class CertificateAdapter extends ImageGridAdapter<Certificate> {

    private static final String HOST = "http://pic.decorhome.example/c_zhengshu/";

    public CertificateAdapter(Context context, List<Certificate> certificates) {
        // Passing null makes ImageGridAdapter fall back to the shared loader from ImageLoaderUtil.
        super(context, certificates, null);
    }

    @Override
    protected String urlOf(Certificate item) {
        // The file name is appended as given, with no encoding or separator added.
        return HOST + item.getFileName();
    }
}
