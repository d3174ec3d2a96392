package com.lorvelia.bean;

/**
 * An option of the company filter lists (service or scale), keyed by id.
 */
public class CityItem {

    public int id;
    private String name;

    public String getName() {
        return name;
    }
}
