/*
 * Plain holder with public fields link, URL, title and type; the constants give values for type,
 * with TYPE_WEB being 9 and the SERVICE_ kinds running from 1 through 8, each one distinct.
 */
package com.lorvelia.api.entity.service;

public class ImageResult {

    public static final int TYPE_WEB = 9;
    public static final int SERVICE_DESIGN = 1;
    public static final int SERVICE_COMPANY = 2;
    public static final int SERVICE_PRICE = 3;
    public static final int SERVICE_CALCULATOR = 4;
    public static final int SERVICE_CALENDAR = 5;
    public static final int SERVICE_CHECK = 6;
    public static final int SERVICE_BAO = 7;
    public static final int SERVICE_COUNSELOR = 8;

    public String link;

    public String URL;

    public String title;

    public int type;
}
