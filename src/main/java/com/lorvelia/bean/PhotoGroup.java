/*
 * Groups one day's photos under a year-month and day label, all replaceable through setters. It is
 * Serializable so that it can sit in an album's list of groups when that list is written out.
 */
package com.lorvelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The photos of a site album taken on one day.
 */
public class PhotoGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String yearMonth;
    private String day;
    private ArrayList<DecorPic> photos;

    public String getYearMonth() {
        return yearMonth;
    }

    public void setYearMonth(String yearMonth) {
        this.yearMonth = yearMonth;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public ArrayList<DecorPic> getPhotos() {
        return photos;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show up here.
     */
    public void setPhotos(ArrayList<DecorPic> photos) {
        this.photos = photos;
    }
}
