/*
 * Holds the filters of one company search as mutable strings that a screen sets one at a time and
 * reads back when it builds the query. There is no validation or parsing here.
 */
package com.lorvelia.bean;

/**
 * The filters of the company search: city, district (town), price range, main style, service
 * (fq) and sort order. An unset filter is "".
 */
public class SearchParams {

    /**
     * Every filter starts as "", so a filter that is never set reads back as an empty string, not
     * null. A setter stores exactly what it is given, so a null passed in reads back as null.
     */
    private String cityName = "";
    private String town = "";
    private String price = "";
    private String mainStyle = "";
    private String fq = "";
    private String order = "";

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMainStyle() {
        return mainStyle;
    }

    public void setMainStyle(String mainStyle) {
        this.mainStyle = mainStyle;
    }

    public String getFq() {
        return fq;
    }

    public void setFq(String fq) {
        this.fq = fq;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
