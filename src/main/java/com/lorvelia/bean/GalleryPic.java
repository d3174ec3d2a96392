package com.lorvelia.bean;

import java.io.Serializable;

/**
 * A picture of a gallery group with its description; path is relative to the picture host.
 */
public class GalleryPic implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String description;

    public String getPath() {
        return path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
