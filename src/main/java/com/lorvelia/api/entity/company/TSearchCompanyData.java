/*
 * Holds the company block of TSearchCompany: the total as text and the TSearchCompanyValue list,
 * which is null rather than empty when absent.
 */
package com.lorvelia.api.entity.company;

import java.util.List;

public class TSearchCompanyData {
    private String total;

    private List<TSearchCompanyValue> value;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<TSearchCompanyValue> getValue() {
        return value;
    }

    public void setValue(List<TSearchCompanyValue> value) {
        this.value = value;
    }
}
