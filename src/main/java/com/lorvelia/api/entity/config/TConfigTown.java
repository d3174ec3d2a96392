/*
 * Holds a town's id and name with its city's name and id. The city fields have setters only, so
 * they can be written but not read back here.
 */
package com.lorvelia.api.entity.config;

/**
 * A town (district) of a city, read from the bundled city database.
 */
public class TConfigTown {
    private int townId;
    private String townName;
    private String city;
    private int cityId;

    public int getTownId() {
        return townId;
    }

    public void setTownId(int townId) {
        this.townId = townId;
    }

    public String getTownName() {
        return townName;
    }

    public void setTownName(String townName) {
        this.townName = townName;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
}
