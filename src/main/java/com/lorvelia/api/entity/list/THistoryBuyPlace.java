package com.lorvelia.api.entity.list;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A place the user typed as where a product was bought, kept per place type.
 */
@DatabaseTable(tableName = "history_buy_place")
public class THistoryBuyPlace {
    @DatabaseField(generatedId = true)
    private int id;
    @DatabaseField
    private String placeType;
    @DatabaseField
    private String placeName;

    public String getPlaceType() {
        return placeType;
    }

    public void setPlaceType(String placeType) {
        this.placeType = placeType;
    }

    public String getPlaceName() {
        return placeName;
    }

    public void setPlaceName(String placeName) {
        this.placeName = placeName;
    }
}
