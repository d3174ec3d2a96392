package com.lorvelia.steward.custom.wheelview;

/**
 * The items of a WheelView, shown by their text.
 */
public class WheelAdapter<T> {

    private final T[] items;

    public WheelAdapter(T[] items) {
        this.items = items;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    public String getItem(int index) {
        return index < 0 || index >= getItemsCount() ? "" : String.valueOf(items[index]);
    }
}
