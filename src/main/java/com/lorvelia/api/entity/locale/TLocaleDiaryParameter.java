/*
 * Holds up to eight filter values as strings, each set by the caller and read back unchanged when
 * a request is built; nothing here checks or converts them. A new instance has every field null,
 * so it filters on nothing until a setter is called.
 */
package com.lorvelia.api.entity.locale;

/**
 * The filter of a live/list request. A null field is left out of the request.
 */
public class TLocaleDiaryParameter {
    private String type;
    private String area;
    private String style;
    private String progressId;
    private String companyId;
    private String ownerId;
    private String localeId;
    private String uid;

    public String getType() {
        return type;
    }

    /**
     * To drop a filter, pass null. The class note covers null only, and "" is a different value.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public String getProgressId() {
        return progressId;
    }

    public void setProgressId(String progressId) {
        this.progressId = progressId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getLocaleId() {
        return localeId;
    }

    public void setLocaleId(String localeId) {
        this.localeId = localeId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
