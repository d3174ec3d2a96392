/*
 * Carries one entry of the aroundCompany list: id, name, photo, security, case count, star and
 * mouth, all as strings. caseNum is filled from the JSON key "case", which is a Java keyword.
 */
package com.lorvelia.api.entity.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TSearchAroundCompanyValue {
    private String id;
    private String cname;
    private String headPhoto;
    /**
     * Text here, while TSearchCompanyValue and TCompany hold security as an int, so copying
     * between them needs a conversion.
     */
    private String security;

    @Expose
    @SerializedName("case")
    private String caseNum;

    private String star;
    private String mouth;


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

    public String getSecurity() {
        return security;
    }

    public void setSecurity(String security) {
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
}
