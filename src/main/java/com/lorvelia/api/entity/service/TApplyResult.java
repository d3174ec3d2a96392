package com.lorvelia.api.entity.service;

/**
 * Reply of bidding/add: statu 1 created, 3 already applied; yid is the project.
 */
public class TApplyResult {
    private int statu;
    private String yid;
    private String title;
    private String content;

    public int getStatu() {
        return statu;
    }

    public String getYid() {
        return yid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
