package com.lorvelia.api.entity.filter;

import java.io.Serializable;

/**
 * A filter option: its id and the text shown.
 */
public class TBaseFilter implements Serializable {
    private String typeId;
    private String value;
    /**
     * Set by the screens that mark the chosen option.
     */
    private boolean selected;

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

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public TBaseFilter() {
    }

    public TBaseFilter(String typeId, String value) {
        this.typeId = typeId;
        this.value = value;
    }
}
