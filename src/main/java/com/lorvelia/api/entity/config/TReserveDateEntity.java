/*
 * Start and end strings of a reservation date range, readable only; nothing in the class sets
 * them.
 */
package com.lorvelia.api.entity.config;

/**
 * 内容 : 预约时间配置
 */
public class TReserveDateEntity {
    private String start;
    private String end;

    public String getStart() {
        return start;
    }

    public String getEnd() {
        return end;
    }

}
