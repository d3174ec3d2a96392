package com.lorvelia.bean;

/**
 * A city of a province as the old screens read it: the steward bean's name and id under the
 * fields name and code.
 */
public class City {

    public String name;
    public String code;

    City(com.lorvelia.steward.entity.bean.City city) {
        name = city.cityname;
        code = city.getCityid();
    }
}
