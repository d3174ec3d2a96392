/*
 * Read-only pair of a total count and a yid string; with no setters, the values come from
 * deserialization or stay at 0 and null.
 */
package com.lorvelia.api.entity.project;

public class TProjectNum {

    private int total;
    private String yid;

    public int getTotal() {
        return total;
    }

    public String getYid() {
        return yid;
    }
}
