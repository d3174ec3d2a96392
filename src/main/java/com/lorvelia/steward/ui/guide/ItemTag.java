package com.lorvelia.steward.ui.guide;

/**
 * The tag of a page's picture: its position in the pager and whether it is the one chosen.
 */
public class ItemTag {
    private int position;
    private boolean selected;

    public ItemTag() {
    }

    public ItemTag(int position, boolean selected) {
        this.position = position;
        this.selected = selected;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
