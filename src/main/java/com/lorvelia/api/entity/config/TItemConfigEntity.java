/*
 * Gson-mapped configuration payload holding bank entries, reservation time strings and a
 * reservation date range; the getters hand back the stored fields themselves, typed as List.
 */
package com.lorvelia.api.entity.config;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 内容 : 配置相关
 */

public class TItemConfigEntity {

    @SerializedName("bank")
    private ArrayList<TBankEntity> bankEntities;

    /**
     * Null when the key is absent from the JSON.
     */
    @SerializedName("yuyuetime")
    private ArrayList<String> reserveTimes;

    @SerializedName("yuyuedate")
    private TReserveDateEntity reserveDate;

    public List<TBankEntity> getBankEntities() {
        return bankEntities;
    }

    public List<String> getReserveTimes() {
        return reserveTimes;
    }

    public TReserveDateEntity getReserveDate() {
        return reserveDate;
    }
}
