/*
 * A config group's id, name and sub-items, plus a select flag that starts false and is the only
 * field with a setter.
 */
package com.lorvelia.api.entity.filter;

import java.util.List;

/**
 * A group of a config type, with its sub-items.
 */
public class TItemlist {
    private String id;
    private String name;
    private List<TsubList> sublist;
    private boolean select;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TsubList> getSublist() {
        return sublist;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
