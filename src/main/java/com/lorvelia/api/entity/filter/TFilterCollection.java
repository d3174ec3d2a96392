/*
 * Holds the filter option lists, such as styles, spaces, colors, areas, budgets and cities, plus
 * five TConfigType groups and a tag list, each reached through a plain getter and setter. Ten
 * fields carry @Expose with explicit JSON keys; the rest map by field name. getCorpTypes alone
 * departs from plain field access and returns a built-in list.
 */
package com.lorvelia.api.entity.filter;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 筛选条件集合
 */
public class TFilterCollection {
    @Expose
    @SerializedName("progresses")
    private List<TBaseFilter> progress;
    @Expose
    @SerializedName("style")
    private List<TBaseFilter> styles;
    @Expose
    @SerializedName("homeType")
    private List<TBaseFilter> homeTypes;
    @Expose
    @SerializedName("space")
    private List<TBaseFilter> spaces;
    /**
     * The JSON key local fills this field, read back through getParts.
     */
    @Expose
    @SerializedName("local")
    private List<TBaseFilter> parts;
    @Expose
    @SerializedName("color")
    private List<TColor> colors;
    @Expose
    @SerializedName("area")
    private List<TBaseFilter> area;
    @Expose
    @SerializedName("cityBudget")
    private List<TBaseFilter> cityBudget;
    @Expose
    @SerializedName("mobileRegular")
    private List<TBaseFilter> mobileRegular;
    @Expose
    @SerializedName("hotCity")
    private List<TCity> hotCity;
    private List<TCity> businessCity;
    private List<TBaseFilter> corpTypes;

    private TConfigType category_type;
    private TConfigType buy_from_type;
    private TConfigType houst_types;
    private TConfigType progress_type;
    private TConfigType tag_type;

    /**
     * Tag entries as TsubList objects, set and read independently of tag_type.
     */
    private List<TsubList> allTags;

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

    /**
     * Stores the list, but getCorpTypes does not return it.
     */
    public void setCorpTypes(List<TBaseFilter> corpTypes) {
        this.corpTypes = corpTypes;
    }

    /**
     * Never reads the corpTypes field: each call builds a new list of three fixed entries, so
     * values passed to setCorpTypes do not come back here and callers may change the returned list
     * without affecting later calls.
     */
    public List<TBaseFilter> getCorpTypes() {
        List<TBaseFilter> typeList = new ArrayList<>();
        TBaseFilter typeOne = new TBaseFilter();
        // Ids 1, 2 and 3 in list order pair with labels for owner buying all materials, owner
        // buying main materials, and builder buying all materials.
        typeOne.setTypeId("1");
        typeOne.setValue("清包（业主购买所有材料）");
        TBaseFilter typeTwo = new TBaseFilter();
        typeTwo.setTypeId("2");
        typeTwo.setValue("半包（业主需购买所有主材）");
        TBaseFilter typeThree = new TBaseFilter();
        typeThree.setTypeId("3");
        typeThree.setValue("全包（施工方购买所有材料）");
        typeList.add(typeOne);
        typeList.add(typeTwo);
        typeList.add(typeThree);
        return typeList;
    }

    /**
     * Returns the list Gson filled from the key progresses, or null if absent.
     */
    public List<TBaseFilter> getProgress() {
        return progress;
    }

    public void setProgress(List<TBaseFilter> progress) {
        this.progress = progress;
    }

    public List<TBaseFilter> getStyles() {
        return styles;
    }

    public void setStyles(List<TBaseFilter> styles) {
        this.styles = styles;
    }

    public List<TBaseFilter> getHomeTypes() {
        return homeTypes;
    }

    public void setHomeTypes(List<TBaseFilter> homeTypes) {
        this.homeTypes = homeTypes;
    }

    public List<TBaseFilter> getSpaces() {
        return spaces;
    }

    public void setSpaces(List<TBaseFilter> spaces) {
        this.spaces = spaces;
    }

    public List<TBaseFilter> getParts() {
        return parts;
    }

    public void setParts(List<TBaseFilter> parts) {
        this.parts = parts;
    }

    /**
     * Unlike most option lists here, colors are TColor objects rather than TBaseFilter.
     */
    public List<TColor> getColors() {
        return colors;
    }

    public void setColors(List<TColor> colors) {
        this.colors = colors;
    }

    public List<TBaseFilter> getArea() {
        return area;
    }

    public void setArea(List<TBaseFilter> area) {
        this.area = area;
    }

    public List<TBaseFilter> getCityBudget() {
        return cityBudget;
    }

    public void setCityBudget(List<TBaseFilter> cityBudget) {
        this.cityBudget = cityBudget;
    }

    public List<TBaseFilter> getMobileRegular() {
        return mobileRegular;
    }

    public void setMobileRegular(List<TBaseFilter> mobileRegular) {
        this.mobileRegular = mobileRegular;
    }

    public List<TCity> getHotCity() {
        return hotCity;
    }

    public void setHotCity(List<TCity> hotCity) {
        this.hotCity = hotCity;
    }

    public List<TCity> getBusinessCity() {
        return businessCity;
    }

    public void setBusinessCity(List<TCity> businessCity) {
        this.businessCity = businessCity;
    }

    public List<TsubList> getAllTags() {
        return allTags;
    }

    public void setAllTags(List<TsubList> allTags) {
        this.allTags = allTags;
    }
}
