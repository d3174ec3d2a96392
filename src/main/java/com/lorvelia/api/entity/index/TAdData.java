/*
 * Serializable container for one ad block: a list of TIndexAdEntity_new items together with an
 * integer count and an isFallCity value, all stored and returned as given with no checks.
 */
package com.lorvelia.api.entity.index;

import java.io.Serializable;
import java.util.List;

public class TAdData implements Serializable {
    private int count;
    private int isFallCity;
    /**
     * Stays null until setData is called; getData hands back this same list reference, so callers
     * share it.
     */
    private List<TIndexAdEntity_new> data;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getIsFallCity() {
        return isFallCity;
    }

    public void setIsFallCity(int isFallCity) {
        this.isFallCity = isFallCity;
    }

    public List<TIndexAdEntity_new> getData() {
        return data;
    }

    public void setData(List<TIndexAdEntity_new> data) {
        this.data = data;
    }
}
