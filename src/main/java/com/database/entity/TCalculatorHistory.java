package com.database.entity;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A table DatabaseHelper creates. No code reads or writes its rows, so it holds only the
 * row key ORMLite needs.
 */
@DatabaseTable(tableName = "calculator_history")
public class TCalculatorHistory {
    @DatabaseField(generatedId = true)
    private int _id;
}
