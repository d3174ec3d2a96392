/*
 * A read-only product row: it has no setters, so values come only from the JSON keys named in the
 * annotations. totalPrice has no annotation and is filled only by a key spelled totalPrice, while
 * total_price goes to productPrice. Every value, including num and the prices, is text.
 */
package com.lorvelia.api.entity.list;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A product in one category of live/AllProduct.
 */
public class TListItem implements Serializable {
    @SerializedName("id")
    private String productId;
    @SerializedName("name")
    private String productName;
    @SerializedName("brand")
    private String brand;
    @SerializedName("spec")
    private String productSpec;
    @SerializedName("total_price")
    private String productPrice;
    @SerializedName("num")
    private String num;
    private String totalPrice;

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getBrand() {
        return brand;
    }

    public String getProductSpec() {
        return productSpec;
    }

    public String getProductPrice() {
        return productPrice;
    }

    public String getNum() {
        return num;
    }

    public String getTotalPrice() {
        return totalPrice;
    }
}
