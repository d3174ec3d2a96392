package com.lorvelia.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A spending category of the decoration ledger with its entries. budget is what was planned;
 * calculate derives total (the budget), spent (the sum of the entries' totals) and balance
 * (budget minus spent). All figures are number strings.
 */
public class Category implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String budget = "0";
    private List<Bill> bills;
    private String total = "0";
    private String spent = "0";
    private String balance = "0";

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setBudget(String budget) {
        this.budget = budget;
    }

    public List<Bill> getBills() {
        return bills;
    }

    public void setBills(List<Bill> bills) {
        this.bills = bills;
    }

    public String getTotal() {
        return total;
    }

    public String getSpent() {
        return spent;
    }

    public String getBalance() {
        return balance;
    }

    /**
     * Derives the figures from the budget and the entries; a category without entries has spent
     * nothing.
     */
    public void calculate() {
        float sum = 0.0f;
        if (bills != null) {
            for (Bill bill : bills) {
                sum += Float.parseFloat(bill.getTotal());
            }
        }
        total = budget;
        spent = String.valueOf(sum);
        balance = String.valueOf(Float.parseFloat(budget) - sum);
    }
}
