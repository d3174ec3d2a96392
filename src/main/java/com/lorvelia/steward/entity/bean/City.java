package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;

/**
 * A city of assets/province.json, read with only the exposed fields.
 */
public class City {

    @Expose
    public String cityid;
    @Expose
    public String cityname;

    public String getCityid() {
        return cityid;
    }

    public String getCityname() {
        return cityname;
    }
}
