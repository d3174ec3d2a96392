package com.lorvelia.bean;

import java.io.Serializable;

/**
 * A photo of a building site with its description; path is relative to the site-photo host.
 */
public class DecorPic implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String description;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
