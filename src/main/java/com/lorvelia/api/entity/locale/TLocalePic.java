/*
 * Groups one stage's id and name with its pictures. The two-argument constructor takes name first,
 * then id, and leaves picList null until setPicList is called.
 */
package com.lorvelia.api.entity.locale;

import java.util.List;

/**
 * The pictures of one decoration stage of a locale's album.
 */
public class TLocalePic {
    private String id;
    private String name;
    private List<TPic> picList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TPic> getPicList() {
        return picList;
    }

    public void setPicList(List<TPic> picList) {
        this.picList = picList;
    }

    public TLocalePic() {
    }

    public TLocalePic(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
