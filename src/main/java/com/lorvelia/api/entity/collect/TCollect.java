package com.lorvelia.api.entity.collect;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A collected item stored on the device. CollectDao looks rows up by collectType, isSync
 * and isCollect.
 */
@DatabaseTable(tableName = "collect")
public class TCollect {
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String collectId;
    @DatabaseField
    private String collectType;
    @DatabaseField
    private String isSync;
    @DatabaseField
    private int isCollect;

    public String getCollectId() {
        return collectId;
    }
}
