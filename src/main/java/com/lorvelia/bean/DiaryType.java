package com.lorvelia.bean;

/**
 * A category a new diary can be filed under.
 */
public class DiaryType {

    private String typeId;
    private String name;

    public String getTypeId() {
        return typeId;
    }

    public String getName() {
        return name;
    }
}
