package com.lorvelia.api.entity.collect;

/**
 * How many items the user collected of one type.
 */
public class TCollectCount {
    private int type;
    private String count;

    public int getType() {
        return type;
    }

    public String getCount() {
        return count;
    }
}
