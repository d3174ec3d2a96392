package com.lorvelia.bean;

/**
 * A choice of an option list (room counts of the quote form), with whether it is picked.
 */
public class OptionItem {

    public int id;
    public String name;
    public boolean selected;

    public OptionItem(int id, String name, boolean selected) {
        this.id = id;
        this.name = name;
        this.selected = selected;
    }
}
