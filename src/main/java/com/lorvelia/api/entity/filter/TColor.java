package com.lorvelia.api.entity.filter;

/**
 * A colour filter option. value is the colour itself ("#eeeeee"), name its label;
 * type 1 marks the "any" cell.
 */
public class TColor {
    private String typeId;
    private String value;
    private String name;
    private int type;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
