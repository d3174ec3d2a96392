package com.lorvelia.api.entity.collect;

import java.util.List;

/**
 * The data of collection/entrance: the items to add or to delete.
 */
public class CollectBatch {
    public List<CollectItem> add;
    public List<CollectItem> del;
}
