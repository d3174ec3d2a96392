package com.lorvelia.api.entity.collect;

/**
 * One collected item: its collection type and id.
 */
public class CollectItem {
    public int type;
    public String id;
}
