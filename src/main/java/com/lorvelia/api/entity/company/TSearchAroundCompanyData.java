/*
 * Wraps the aroundCompany block of TSearchCompany for Gson: a total count kept as text and the
 * list of TSearchAroundCompanyValue entries.
 */
package com.lorvelia.api.entity.company;

import java.util.List;

public class TSearchAroundCompanyData {

   private String total;

    private List<TSearchAroundCompanyValue> value;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<TSearchAroundCompanyValue> getValue() {
        return value;
    }

    public void setValue(List<TSearchAroundCompanyValue> value) {
        this.value = value;
    }
}
