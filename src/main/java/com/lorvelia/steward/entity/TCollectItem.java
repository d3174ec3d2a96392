package com.lorvelia.steward.entity;

/**
 * One row of the collection overview: its icon and title, the collection type, how many items
 * of it are collected, and its place in the list.
 */
public class TCollectItem {

    private int iconResId;
    private String collectTitle;
    private int type;
    private String collectCount;
    private int position;

    public int getIconResId() {
        return iconResId;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public String getCollectTitle() {
        return collectTitle;
    }

    public void setCollectTitle(String collectTitle) {
        this.collectTitle = collectTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCollectCount() {
        return collectCount;
    }

    public void setCollectCount(String collectCount) {
        this.collectCount = collectCount;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
