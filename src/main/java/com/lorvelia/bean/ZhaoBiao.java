/*
 * Holds one call for bids as read-only strings: its id, title, type, place (city and district) and
 * date. There are getters only, and no setters or parsing.
 */
package com.lorvelia.bean;

/**
 * A call for bids posted by an owner.
 */
public class ZhaoBiao {

    /**
     * Nothing in this class assigns these fields, so each getter returns null until the object is
     * filled from outside.
     */
    private String id;
    private String title;
    private String type;
    private String city;
    private String district;
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCity() {
        return city;
    }

    public String getDistrict() {
        return district;
    }

    public String getDate() {
        return date;
    }
}
