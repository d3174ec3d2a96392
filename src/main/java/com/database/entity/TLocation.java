/*
 * Holds one reported position as an ORMLite row: each annotated field becomes a column of the
 * location table, filled through the setters and read back through the getters.
 */
package com.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The last position the map service reported. AMapLocationProvider keeps it as the
 * only row of its table.
 */
@DatabaseTable(tableName = "location")
public class TLocation {
    /**
     * Key ORMLite assigns on insert; there is no setter, so its value comes only from the
     * database.
     */
    @DatabaseField(generatedId = true)
    private int _id;
    /**
     * The location description as given, e.g. "广东省 深圳市 南山区 科技园".
     */
    @DatabaseField
    private String address;
    /**
     * City, district and street joined for display.
     */
    @DatabaseField
    private String formatAddress;
    /**
     * Coordinates are kept as text, not numbers, so they hold whatever form they were set in and
     * must be parsed before any arithmetic.
     */
    @DatabaseField
    private String longitude;
    @DatabaseField
    private String latitude;
    @DatabaseField
    private String province;
    /**
     * City name without the trailing 市.
     */
    @DatabaseField
    private String city;
    @DatabaseField
    private String cityId;
    /**
     * District and street are stored as separate columns beside formatAddress, so each part can be
     * read on its own.
     */
    @DatabaseField
    private String district;
    @DatabaseField
    private String street;

    public String getAddress() {
        return address;
    }

    /**
     * The setters only store the value; nothing here checks or trims it, so null or empty text is
     * saved as given.
     */
    public void setAddress(String address) {
        this.address = address;
    }

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }
}
