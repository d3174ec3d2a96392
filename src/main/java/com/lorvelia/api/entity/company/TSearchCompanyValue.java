/*
 * Carries one entry of the company search list: a subset of TCompany's fields plus isFallCity.
 * Gson fills fields by name, except caseNum, which is taken from "case". security and isFallCity
 * are ints, so their JSON values must be numeric, and they default to 0 when missing.
 */
package com.lorvelia.api.entity.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TSearchCompanyValue {

    private String id;
    private String cname;
    private String headPhoto;
    private int security;

    @Expose
    @SerializedName("case")
    private String caseNum;

    private String star;
    private String mouth;
    private String koubei;
    private String viewnums;

    /**
     * Int flag that only this result type has; neither TCompany nor TSearchAroundCompanyValue has
     * a field to receive it when an entry is copied across.
     */
    private int isFallCity;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCname() {
        return cname;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    public String getHeadPhoto() {
        return headPhoto;
    }

    public void setHeadPhoto(String headPhoto) {
        this.headPhoto = headPhoto;
    }

    public int getSecurity() {
        return security;
    }

    public void setSecurity(int security) {
        this.security = security;
    }

    public String getCaseNum() {
        return caseNum;
    }

    public void setCaseNum(String caseNum) {
        this.caseNum = caseNum;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getMouth() {
        return mouth;
    }

    public void setMouth(String mouth) {
        this.mouth = mouth;
    }

    public String getKoubei() {
        return koubei;
    }

    public void setKoubei(String koubei) {
        this.koubei = koubei;
    }

    public String getViewnums() {
        return viewnums;
    }

    public void setViewnums(String viewnums) {
        this.viewnums = viewnums;
    }

    public int getIsFallCity() {
        return isFallCity;
    }

    public void setIsFallCity(int isFallCity) {
        this.isFallCity = isFallCity;
    }
}
