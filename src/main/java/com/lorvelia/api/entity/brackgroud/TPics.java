/*
 * Gson target holding a time value, a picture list read from the JSON field "info", and a grid
 * picture list read from "gridePics".
 */
package com.lorvelia.api.entity.brackgroud;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TPics {
    private long time;
    /**
     * Gson fills pics from the JSON key "info" rather than from the field name.
     */
    @SerializedName("info")
    private List<TPicInfo> pics;
    private List<TGridePic> gridePics;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public List<TPicInfo> getPics() {
        return pics;
    }

    public void setPics(List<TPicInfo> pics) {
        this.pics = pics;
    }

    public List<TGridePic> getGridePics() {
        return gridePics;
    }

    public void setGridePics(List<TGridePic> gridePics) {
        this.gridePics = gridePics;
    }

    /**
     * Lists are printed with their own toString, so each TGridePic appears as its file name.
     */
    @Override
    public String toString() {
        return "TPics{" +
                "time=" + time +
                ", pics=" + pics +
                ", gridePics=" + gridePics +
                '}';
    }
}
