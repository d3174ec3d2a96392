package com.lorvelia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A group of gallery pictures, one entry of the picture lists.
 */
public class PicGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GalleryPic> pics;

    public List<GalleryPic> getPics() {
        return pics;
    }
}
