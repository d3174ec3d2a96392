package com.lorvelia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A section of the reading index and its entries.
 */
public class MenuCategory implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<MenuItem> items;

    public String getName() {
        return name;
    }

    public List<MenuItem> getItems() {
        return items;
    }
}
