/*
 * Represents one bill entry mapped by Gson, with every amount and count kept as text. The getter
 * and setter for buy_date both normalise the value to seconds since the epoch, as a string. They
 * accept a dashed date, a timestamp longer than ten characters (read as milliseconds), or a
 * shorter string (taken as seconds). jisuan rebuilds totalprice from buynum times price, and
 * ZxlcUpJson relies on that before summing. The attached pictures arrive under the JSON key
 * cardurl as ZdPic objects.
 */
package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.lorvelia.steward.util.AppUtils;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PayItem implements Serializable {
    /*
      *  {"id":"10",title":"标准妆承套餐","price":"999","buynum":"1","totalprice","999",buy_date:"2015-04-13","demo":"sdfefdfsdf"}
      */
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("title")
    private String title;

    @Expose
    @SerializedName("price")
    private String price;
    @Expose
    @SerializedName("jid")
    private String jid;
    @Expose
    @SerializedName("buynum")
    private String buynum;
    @Expose
    @SerializedName("totalprice")
    private String totalprice;
    @Expose
    @SerializedName("typeid")
    private String typeid;
    @Expose
    @SerializedName("buy_date")
    private String buy_date;
    @Expose
    @SerializedName("demo")
    private String demo;
    @Expose
    @SerializedName("cardurl")
    private List<ZdPic> zdPicList;
    /**
     * hassent and isUpdate carry no Gson annotations.
     */
    private String hassent;
    private int isUpdate;

    /**
     * jid is passed next to last but stored with the other fields. uid and zdPicList stay null.
     */
    public PayItem(String id, String title, String price, String buynum, String totalprice, String typeid, String buy_date, String demo, String jid, int isUpdate) {
        this.id = id;
        this.title = title;
        this.price = price;
        this.buynum = buynum;
        this.totalprice = totalprice;
        this.typeid = typeid;
        this.buy_date = buy_date;
        this.demo = demo;
        this.isUpdate = isUpdate;
        this.jid = jid;
    }

    public PayItem() {
    }

    public int getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(int isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getBuynum() {
        return buynum;
    }

    public void setBuynum(String buynum) {
        this.buynum = buynum;
    }

    public String getTotalprice() {
        return totalprice;
    }

    public void setTotalprice(String totalprice) {
        this.totalprice = totalprice;
    }

    public String getTypeid() {
        return typeid;
    }

    public void setTypeid(String typeid) {
        this.typeid = typeid;
    }

    public String getBuy_date() {
        // This fallback is the current time in seconds. It is returned when buy_date is null or a
        // dashed date fails to parse.
        long ddl = System.currentTimeMillis() / 1000;
        if (buy_date != null && buy_date.contains("-")) {
            // 源文件是2015-01-01格式的
            Date buyDate = AppUtils.parseDate(buy_date.trim());
            if (buyDate != null)
                ddl = buyDate.getTime() / 1000;
        } else if (buy_date != null) {
            if (buy_date.length() > 10) {
                // 11位以上判定是毫秒时间戳格式
                buy_date = Long.parseLong(buy_date.trim()) / 1000 + "";
                return buy_date + "";
            } else {
                // 10位以内判定是秒单位时间戳
                return buy_date;
            }
        }
        // Reached only for null or an unparsable dashed date. The stored field is left unchanged.
        return ddl + "";
    }

    public void setBuy_date(String buy_date) {
        long ddl = System.currentTimeMillis() / 1000;
        if (buy_date != null && buy_date.contains("-")) {
            // Here the dashed value goes to parseDate without the trim that the getter applies.
            Date buyDate = AppUtils.parseDate(buy_date);
            if (buyDate != null)
                ddl = buyDate.getTime() / 1000;
        } else if (buy_date != null) {
            if (buy_date.length() > 10) {
                // 11位以上判定是毫秒时间戳格式
                this.buy_date = Long.parseLong(buy_date.trim()) / 1000 + "";
                return;
            } else {
                // 10位以内判定是秒单位时间戳
                this.buy_date = buy_date + "";
                return;
            }
        }
        // A null argument, or a dashed date that fails to parse, stores the current time in
        // seconds.
        this.buy_date = ddl + "";
    }

    /**
     * Accepts only yyyy-MM-dd, read in the default time zone. "2015-04-13" becomes its epoch
     * seconds. If parsing fails, buy_date keeps the trimmed text and a stack trace is printed. A
     * null buy_date throws at trim.
     */
    public void converttime() {
        buy_date = buy_date.trim();
        long ddl = System.currentTimeMillis();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            ddl = sdf.parse(buy_date).getTime() / 1000;
            buy_date = ddl + "";
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    public String getDemo() {
        return demo;
    }

    public void setDemo(String demo) {
        this.demo = demo;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void jisuan() {//重新计算totalprice
        // For example, buynum "20" with price "500" gives totalprice "10000.0". An empty or
        // non-numeric value throws NumberFormatException, and null throws NullPointerException;
        // either way totalprice stays as it was.
        float a = Float.parseFloat(this.buynum);
        float b = Float.parseFloat(this.price);
        this.totalprice = String.valueOf(a * b);
    }

    public List<ZdPic> getZdPicList() {
        return zdPicList;
    }

    public void setZdPicList(List<ZdPic> zdPicArrayList) {
        this.zdPicList = zdPicArrayList;
    }

    public String isHassent() {
        return hassent;
    }

    public void setHassent(String hassent) {
        this.hassent = hassent;
    }
}
