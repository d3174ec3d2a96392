package com.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A strategy search term. The DAO keeps the five newest rows, ordered by _id.
 */
@DatabaseTable(tableName = "search_strategy_history")
public class TSearchStrategyHistoryEntity {
    @DatabaseField(generatedId = true)
    private int _id;
    @DatabaseField
    private String history;

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
