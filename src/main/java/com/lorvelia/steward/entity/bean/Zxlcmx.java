/*
 * Represents one category summary mapped by Gson with every value kept as text. The JSON key title
 * maps to type, totalused to pay, totalplan to budget and totalleft to balance. jisuan fills pay
 * and balance from the bills and budget.
 */
package com.lorvelia.steward.entity.bean;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 某类费用的预算、支出、结余及账单明细
 */
public class Zxlcmx implements Serializable {
    private static final long serialVersionUID = 1L;
    @Expose
    @SerializedName("totalused")
    public String pay = "0";
    @Expose
    @SerializedName("title")
    public String type;
    @Expose
    @SerializedName("totalplan")
    public String budget;
    @Expose
    @SerializedName("totalleft")
    public String balance;
    @Expose
    @SerializedName("bills")
    public List<PayItem> payitems;

    public Zxlcmx() {
    }


    public List<PayItem> getPayitems() {
        return payitems;
    }

    public void setPayitems(List<PayItem> payitems) {
        this.payitems = payitems;
    }

    /**
     * The parameters come in the order type, budget, pay, balance. payitems stays null until
     * jisuan or setPayitems sets it.
     */
    public Zxlcmx(String string, String bud, String pay, String bala) {
        this.type = string;
        this.budget = bud;
        this.pay = pay;
        this.balance = bala;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBudget() {
        return budget;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public String getPay() {
        return pay;
    }

    public void setPay(String pay) {
        this.pay = pay;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Sums each bill's totalprice into pay, starting again from "0", so a second call gives the
     * same result. Bills are not recomputed first. A budget of "7000" with bills of 10000 and 250
     * gives pay "10250.0" and balance "-3250.0".
     */
    public void jisuan() {
        if (payitems == null) {
            pay = "0";
            // A null list is replaced by an empty one, so getPayitems returns non-null after
            // jisuan.
            payitems = new ArrayList<PayItem>();
        } else {
            pay = "0";
            Iterator<PayItem> iterator = payitems.iterator();
            while (iterator.hasNext()) {
                PayItem payItem = iterator.next();
                // The running total is stored back as text and parsed again on each pass. Once the
                // sum reaches 10 million, Float's string form switches to exponent notation such
                // as "1.0E7".
                float money = Float.parseFloat(pay);
                // A null totalprice throws NullPointerException and a non-numeric one throws
                // NumberFormatException. In either case pay is left part-summed and balance is not
                // updated.
                pay = String.valueOf(money + Float.parseFloat(payItem.getTotalprice()));
            }
        }
        // budget must be numeric text; null or an empty string throws here, after pay has already
        // been set.
        float bala = Float.parseFloat(budget) - Float.parseFloat(pay);
        this.balance = String.valueOf(bala);
    }
}
