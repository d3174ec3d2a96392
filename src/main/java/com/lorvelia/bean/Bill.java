package com.lorvelia.bean;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * An entry of the decoration ledger: what was bought, in which spending category (type "1" to
 * "6"), for how much and when. total is price times quantity; date is "yyyy-MM-dd".
 */
public class Bill implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String uid;
    private String type;
    private String name;
    private String price;
    private String quantity;
    private String total;
    private String date;
    private String remark;
    /**
     * The time of day the entry was recorded ("HH:mm"); for the upload, the date in seconds since
     * the epoch.
     */
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * What the entry cost, the amount that counts as paid: its total.
     */
    public String getAmount() {
        return total;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * Sets time from date, as the server files entries by their time. An unreadable date leaves
     * time as it was.
     */
    public void prepareForUpload() {
        try {
            time = String.valueOf(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(date.trim())
                    .getTime() / 1000);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }
}
