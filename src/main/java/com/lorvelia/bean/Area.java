package com.lorvelia.bean;

import java.io.Serializable;

/**
 * A named option with a numeric id: a city, a district, a house type or a filter value of the
 * app's configuration. pinyin is the city name's pinyin, which the city list is sorted and
 * searched by.
 */
public class Area implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String name;
    public String pinyin;
    /**
     * The keyword group the option belongs to, for options that are search keywords.
     */
    private String categoryId;

    public Area(int id, String name, String pinyin) {
        this.id = id;
        this.name = name;
        this.pinyin = pinyin;
    }

    public String getName() {
        return name;
    }

    /**
     * The text a filter shows for the option once it is chosen.
     */
    public String getDisplayName() {
        return name;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
