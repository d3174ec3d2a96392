/*
 * Gathers a company's detail data into one Gson object: a TCompanyDetailBase, introduction text,
 * registration data, certificate strings, a case block, a collection count and a comment block.
 * Three fields take their values from JSON keys that differ from the field names. If a key and its
 * SerializedName stop matching, Gson leaves that field null without reporting anything.
 */
package com.lorvelia.api.entity.company;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TCompanyDetail {

    private TCompanyDetailBase company;

    private String introduce;

    /**
     * Filled from the JSON key "companyLogin", not "companyRegister".
     */
    @Expose
    @SerializedName("companyLogin")
    private TCompanyDetailRegistration companyRegister;


    /**
     * Plain list of strings; null when the key is missing.
     */
    private List<String> certificate;

    /**
     * "case" is a Java keyword, so the case block is mapped onto companyDetailCase.
     */
    @Expose
    @SerializedName("case")
    private TCompanyDetailCase companyDetailCase;

    @Expose
    @SerializedName("collection_num")
    private String collectionNum;

    private TCompanyDetailComment comment;

    public TCompanyDetailBase getCompany() {
        return company;
    }

    public void setCompany(TCompanyDetailBase company) {
        this.company = company;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public TCompanyDetailRegistration getCompanyRegister() {
        return companyRegister;
    }

    public void setCompanyRegister(TCompanyDetailRegistration companyRegister) {
        this.companyRegister = companyRegister;
    }

    public List<String> getCertificate() {
        return certificate;
    }

    public void setCertificate(List<String> certificate) {
        this.certificate = certificate;
    }

    public TCompanyDetailCase getCompanyDetailCase() {
        return companyDetailCase;
    }

    public void setCompanyDetailCase(TCompanyDetailCase companyDetailCase) {
        this.companyDetailCase = companyDetailCase;
    }

    public String getCollectionNum() {
        return collectionNum;
    }

    public void setCollectionNum(String collectionNum) {
        this.collectionNum = collectionNum;
    }

    public TCompanyDetailComment getComment() {
        return comment;
    }

    public void setComment(TCompanyDetailComment comment) {
        this.comment = comment;
    }

    /**
     * Debug text covering every field except the comment block.
     */
    @Override
    public String toString() {
        return "TCompanyDetail{" +
                "company=" + company +
                ", introduce='" + introduce + '\'' +
                ", companyRegister=" + companyRegister +
                ", certificate=" + certificate +
                ", companyDetailCase=" + companyDetailCase +
                ", collectionNum='" + collectionNum + '\'' +
                '}';
    }
}
