package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A province of assets/province.json with its cities, read with only the exposed fields.
 */
public class Province {

    @Expose
    private String provinceid;
    @Expose
    private String provincename;
    @Expose
    private List<City> city;

    public String getProvinceid() {
        return provinceid;
    }

    public String getProvincename() {
        return provincename;
    }

    public List<City> getCity() {
        return city;
    }
}
