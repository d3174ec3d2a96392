package com.lorvelia.api.entity.filter;

import java.io.Serializable;

/**
 * A city of the city picker. index is the letter group it is listed under.
 */
public class TCity implements Serializable {
    private String name;
    private String provinceName;
    private String index;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }
}
