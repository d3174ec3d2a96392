/*
 * Wraps the strategy block of a search response: a TSearchStrategyData holding the total and the
 * result list.
 */
package com.lorvelia.api.entity.company;

public class TSearchStrategy {

    private TSearchStrategyData strategy;


    public TSearchStrategyData getStrategy() {
        return strategy;
    }

    public void setStrategy(TSearchStrategyData strategy) {
        this.strategy = strategy;
    }

}
