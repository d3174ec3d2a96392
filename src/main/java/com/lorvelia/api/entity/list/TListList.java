/*
 * Groups list items under one top-level category, mapping JSON keys category_1, category_1_name
 * and data onto categoryId, categoryName and listItems; accessors pass values through unchanged.
 */
package com.lorvelia.api.entity.list;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TListList  {

    /**
     * 产品categoryid
     */
    @SerializedName("category_1")
    private String categoryId;
    /**
     * The category id and its name are both Strings, so the id is kept exactly as sent with no
     * numeric parsing.
     */
    @SerializedName("category_1_name")
    private String categoryName;

    /**
     * getListItems returns this same list, so changes made by a caller show up here.
     */
    @SerializedName("data")
    private List<TListItem> listItems;

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<TListItem> getListItems() {
        return listItems;
    }

    public void setListItems(List<TListItem> listItems) {
        this.listItems = listItems;
    }

    @Override
    public String toString() {
        return "TListList{" +
                "categoryId='" + categoryId + '\'' +
                ", categoryName='" + categoryName + '\'' +
                ", listItems=" + listItems +
                '}';
    }
}
