package com.lorvelia.api.entity.config;

import com.lorvelia.api.entity.filter.TCity;

import java.util.List;

/**
 * Content of app_CommonCity.json: the cities the business serves.
 */
public class TCityListEntity {
    private List<TCity> cityList;

    public List<TCity> getCityList() {
        return cityList;
    }
}
