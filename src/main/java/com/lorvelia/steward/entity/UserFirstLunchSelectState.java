package com.lorvelia.steward.entity;

/**
 * What the user picked on the first launch: house type, style and decoration stage ids, kept as
 * JSON in the preferences.
 */
public class UserFirstLunchSelectState {

    private String housTypeId;
    private String style1;
    private String progressId;

    public String getHousTypeId() {
        return housTypeId;
    }

    public void setHousTypeId(String housTypeId) {
        this.housTypeId = housTypeId;
    }

    public String getStyle1() {
        return style1;
    }

    public void setStyle1(String style1) {
        this.style1 = style1;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }
}
