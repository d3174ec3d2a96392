package com.lorvelia.steward.entity.bean;

/**
 * A sub-category of a bill cost category (type), stored in the feiyongchildren table under id.
 */
public class YsTypeChildren {

    private long id;
    private String type;
    private String name;

    public YsTypeChildren(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
