/*
 * Holds one shopping-list product. Gson fills the annotated fields from reply keys whose names
 * often differ from the Java names, such as id into listId, scene_id into liveId and num into
 * listNum. The five fields without annotations (listTotalPrice, descrption, filterResult,
 * commentList and select) are read only if the reply has keys spelled exactly so; otherwise they
 * stay null or false until the screens set them. The accessors do no checks or conversions, and
 * numeric values stay text. Being Serializable, the class relies on TComment also being
 * Serializable for commentList.
 */
package com.lorvelia.api.entity.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product of a locale's shopping list.
 */
public class TList implements Serializable {
    @SerializedName("id")
    private String listId;
    @SerializedName("scene_id")
    private String liveId;
    @SerializedName("name")
    private String name;
    @SerializedName("brand")
    private String brand;
    @SerializedName("spec")
    private String spec;
    @SerializedName("buy_from_1")
    private String buyFromId;
    /**
     * The field name starts with get, so its accessors are getGetBuyFromSubId and
     * setGetBuyFromSubId. buy_from_1 and buy_from_2 hold ids, and buy_from_name holds the text.
     */
    @SerializedName("buy_from_2")
    private String getBuyFromSubId;
    @SerializedName("buy_from_name")
    private String buyFrom;
    @SerializedName("remark")
    private String remark;
    /**
     * Despite its name, this field holds category_1, the top category id, with that category's
     * name in productName; the product's own id is listId.
     */
    @SerializedName("category_1")
    private String productId;
    @SerializedName("category_1_name")
    private String productName;
    @SerializedName("category_2")
    private String subProId;
    @SerializedName("category_2_name")
    private String subProName;
    /**
     * total_price goes here, not into listTotalPrice, which has no annotation; TListItem maps the
     * same key to productPrice.
     */
    @SerializedName("total_price")
    private String price;
    @SerializedName("num")
    private String listNum;
    private String listTotalPrice;
    @SerializedName("status")
    private String status;
    private String descrption;
    private String filterResult;
    /**
     * The comment shown with this product on the list's comment page.
     */
    private TComment commentList;
    /**
     * This is false on every parsed item, because Gson leaves an absent primitive at its default;
     * only setSelect changes it.
     */
    private boolean select;

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getSpec() {
        return spec;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public String getBuyFromId() {
        return buyFromId;
    }

    public void setBuyFromId(String buyFromId) {
        this.buyFromId = buyFromId;
    }

    public String getGetBuyFromSubId() {
        return getBuyFromSubId;
    }

    public void setGetBuyFromSubId(String getBuyFromSubId) {
        this.getBuyFromSubId = getBuyFromSubId;
    }

    public String getBuyFrom() {
        return buyFrom;
    }

    public void setBuyFrom(String buyFrom) {
        this.buyFrom = buyFrom;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getSubProId() {
        return subProId;
    }

    public void setSubProId(String subProId) {
        this.subProId = subProId;
    }

    public String getSubProName() {
        return subProName;
    }

    public void setSubProName(String subProName) {
        this.subProName = subProName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getListNum() {
        return listNum;
    }

    public void setListNum(String listNum) {
        this.listNum = listNum;
    }

    public String getListTotalPrice() {
        return listTotalPrice;
    }

    public void setListTotalPrice(String listTotalPrice) {
        this.listTotalPrice = listTotalPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDescrption() {
        return descrption;
    }

    public void setDescrption(String descrption) {
        this.descrption = descrption;
    }

    public String getFilterResult() {
        return filterResult;
    }

    public void setFilterResult(String filterResult) {
        this.filterResult = filterResult;
    }

    public TComment getCommentList() {
        return commentList;
    }

    public void setCommentList(TComment commentList) {
        this.commentList = commentList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
