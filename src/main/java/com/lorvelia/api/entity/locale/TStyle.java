/*
 * Only name can be read back: id has a setter but no getter, so it cannot be read through this
 * class.
 */
package com.lorvelia.api.entity.locale;

import java.io.Serializable;

/**
 * A decoration style of a locale.
 */
public class TStyle implements Serializable {
    private String id;
    private String name;

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
