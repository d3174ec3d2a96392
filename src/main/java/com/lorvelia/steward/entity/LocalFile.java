package com.lorvelia.steward.entity;

import java.io.Serializable;

/**
 * A picture file on the device chosen for upload: its path, the path of its thumbnail (the
 * picture itself until a thumbnail is made), and whether it is ticked in the picker.
 */
public class LocalFile implements Serializable {

    private String path;
    private String thumpath;
    private boolean haselected;

    public LocalFile(String path) {
        this.path = path;
        this.thumpath = path;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getThumpath() {
        return thumpath;
    }

    public void setThumpath(String thumpath) {
        this.thumpath = thumpath;
    }

    public boolean isHaselected() {
        return haselected;
    }

    public void setHaselected(boolean haselected) {
        this.haselected = haselected;
    }
}
