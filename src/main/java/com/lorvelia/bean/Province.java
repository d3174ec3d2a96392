package com.lorvelia.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A province of province.json with its cities, under the names the old screens read: the steward
 * bean, whose fields the file fills.
 */
public class Province extends com.lorvelia.steward.entity.bean.Province {

    public String getName() {
        return getProvincename();
    }

    public String getCode() {
        return getProvinceid();
    }

    public List<City> getCities() {
        List<City> cities = new ArrayList<City>();
        for (com.lorvelia.steward.entity.bean.City city : getCity()) {
            cities.add(new City(city));
        }
        return cities;
    }
}
