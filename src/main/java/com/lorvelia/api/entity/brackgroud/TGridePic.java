/*
 * Serializable picture entry pairing a grid position with its picture info; toString shows only
 * the file name.
 */
package com.lorvelia.api.entity.brackgroud;

import java.io.Serializable;

public class TGridePic  implements Serializable{
    private int position;
    private TPicInfo url;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public TPicInfo getUrl() {
        return url;
    }

    public void setUrl(TPicInfo url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // Needs url set, since a null url throws NullPointerException here.
        return url.getFileName();
    }
}
