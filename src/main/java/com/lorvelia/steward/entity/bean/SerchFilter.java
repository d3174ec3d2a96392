package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;

/**
 * A decoration style of the bill config ("style" under "content"); the entry made here in code
 * is the all-styles choice, which has no id.
 */
public class SerchFilter {

    @Expose
    private String id;
    @Expose
    public String name;

    public SerchFilter(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }
}
