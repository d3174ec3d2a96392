package com.lorvelia.bean;

/**
 * A district of the current city, for the coupon filter.
 */
public class District {

    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
