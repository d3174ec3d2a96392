package com.lorvelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A building site's photo album: the site and its owner (info) and the photos grouped by day,
 * newest first.
 */
public class GongdiData implements Serializable {

    private static final long serialVersionUID = 1L;

    private GongdiInfo info;
    private ArrayList<PhotoGroup> groups;

    public GongdiInfo getInfo() {
        return info;
    }

    /**
     * The part of the album that the owner screen edits: the site and its owner.
     */
    public GongdiInfo getData() {
        return info;
    }

    public ArrayList<PhotoGroup> getGroups() {
        return groups;
    }

    public void setGroups(ArrayList<PhotoGroup> groups) {
        this.groups = groups;
    }
}
