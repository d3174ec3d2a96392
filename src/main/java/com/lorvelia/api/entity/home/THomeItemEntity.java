/*
 * Pairs an integer type code with its list of home items, read from the JSON key info; the bound
 * limits items to TItemInfoEntity types.
 */
package com.lorvelia.api.entity.home;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 内容 : 类型包装
 */

public class THomeItemEntity<T extends TItemInfoEntity> {
    private int type;

    @SerializedName("info")
    private List<T> infoList;

    public THomeItemEntity(int type, List<T> infoList) {
        this.type = type;
        this.infoList = infoList;
    }

    public int getType() {
        return type;
    }

    public List<T> getInfoList() {
        return infoList;
    }
}
