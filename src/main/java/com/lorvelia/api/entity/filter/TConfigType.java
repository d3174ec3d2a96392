/*
 * Mutable bean describing one configuration group: a level, a type name and its TItemlist entries.
 * With no @SerializedName, Gson-style mapping uses the field names, type_name included, as JSON
 * keys.
 */
package com.lorvelia.api.entity.filter;

import java.util.List;

public class TConfigType {
    private String level;

    private String type_name;

    private List<TItemlist> list;

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getType_name() {
        return type_name;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public List<TItemlist> getList() {
        return list;
    }

    public void setList(List<TItemlist> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // list is appended through its own toString, so the output also depends on TItemlist.
        return "TConfigType{" +
                "level='" + level + '\'' +
                ", type_name='" + type_name + '\'' +
                ", list=" + list +
                '}';
    }
}
