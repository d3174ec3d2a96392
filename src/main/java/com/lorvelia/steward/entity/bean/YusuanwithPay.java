/*
 * Represents one spending category mapped by Gson: its category code, read from the JSON key id
 * into type, its bills, and three totals. The constructor leaves the totals at 0.
 * ZxlcUpJson.jisuan fills them from the bills and a stored budget.
 */
package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class YusuanwithPay {
    @Expose
    @SerializedName("totalplan")
    private float totalplan;
    @Expose
    @SerializedName("totalused")
    private float totalused;
    @Expose
    @SerializedName("totalleft")
    private float totalleft;
    /**
     * Package-private so that ZxlcUpJson.jisuan can walk it directly. It may be null, and that sum
     * then stays 0.
     */
    @Expose
    @SerializedName("bills")
    List<PayItem> bills;
    /**
     * ZxlcUpJson.getys maps the codes "1" to "6" to budget keys. Any other code gives a plan of 0.
     */
    @Expose
    @SerializedName("id")
    public String type;

    public YusuanwithPay(List<PayItem> payitems, String type) {
        this.type = type;
        this.bills = payitems;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public float getTotalplan() {
        return totalplan;
    }

    public void setTotalplan(float totalplan) {
        this.totalplan = totalplan;
    }

    public float getTotalused() {
        return totalused;
    }

    public void setTotalused(float totalused) {
        this.totalused = totalused;
    }

    public float getTotalleft() {
        return totalleft;
    }

    public void setTotalleft(float totalleft) {
        this.totalleft = totalleft;
    }

    public List<PayItem> getBills() {
        return bills;
    }

    public void setBills(List<PayItem> bills) {
        this.bills = bills;
    }
}
