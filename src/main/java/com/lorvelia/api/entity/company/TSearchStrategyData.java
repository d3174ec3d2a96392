/*
 * Holds the strategy results: the total as text and a list of TStrategyEntity from the strategy
 * package, in the same total-plus-value shape as the company search blocks.
 */
package com.lorvelia.api.entity.company;

import com.lorvelia.api.entity.strategy.TStrategyEntity;

import java.util.List;

public class TSearchStrategyData {
    private String total;

    private List<TStrategyEntity> value;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public List<TStrategyEntity> getValue() {
        return value;
    }

    public void setValue(List<TStrategyEntity> value) {
        this.value = value;
    }
}
