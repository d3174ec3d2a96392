/*
 * Bean carrying the five TConfigType groups category_type, buy_from_type, houst_types,
 * progress_type and tag_type, each with a getter and setter. The field names match those in
 * TFilterCollection, so, with no @SerializedName, the same JSON keys fill either class.
 */
package com.lorvelia.api.entity.filter;

public class TLiveConfig {

    private TConfigType category_type;
    private TConfigType buy_from_type;
    /**
     * The spelling houst_types is also the JSON key, so renaming the field changes what gets
     * mapped.
     */
    private TConfigType houst_types;
    private TConfigType progress_type;
    private TConfigType tag_type;

    public TConfigType getCategory_type() {
        return category_type;
    }

    public void setCategory_type(TConfigType category_type) {
        this.category_type = category_type;
    }

    public TConfigType getBuy_from_type() {
        return buy_from_type;
    }

    public void setBuy_from_type(TConfigType buy_from_type) {
        this.buy_from_type = buy_from_type;
    }

    public TConfigType getHoust_types() {
        return houst_types;
    }

    public void setHoust_types(TConfigType houst_types) {
        this.houst_types = houst_types;
    }

    public TConfigType getProgress_type() {
        return progress_type;
    }

    public void setProgress_type(TConfigType progress_type) {
        this.progress_type = progress_type;
    }

    public TConfigType getTag_type() {
        return tag_type;
    }

    public void setTag_type(TConfigType tag_type) {
        this.tag_type = tag_type;
    }

    @Override
    public String toString() {
        // Each group prints through TConfigType.toString, so the output nests level, type name and
        // item list.
        return "TLiveConfig{" +
                "category_type=" + category_type +
                ", buy_from_type=" + buy_from_type +
                ", houst_types=" + houst_types +
                ", progress_type=" + progress_type +
                ", tag_type=" + tag_type +
                '}';
    }
}
