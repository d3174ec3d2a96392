/*
 * Stores six fee figures as text, each with a plain getter and setter. Nothing here parses, checks
 * or adds the figures, so a caller that needs numbers must parse each one itself, and an unset fee
 * stays null.
 */
package com.lorvelia.bean;

/**
 * The six budget figures of the decoration ledger, one per spending category.
 */
public class Budget {

    /**
     * Each fee keeps whatever string its setter was given, so an empty or non-numeric value is
     * stored as is and only fails once a caller tries to parse it.
     */
    private String designFee;
    private String companyFee;
    private String materialFee;
    private String softFee;
    private String applianceFee;
    private String otherFee;

    public String getDesignFee() {
        return designFee;
    }

    public void setDesignFee(String designFee) {
        this.designFee = designFee;
    }

    public String getCompanyFee() {
        return companyFee;
    }

    public void setCompanyFee(String companyFee) {
        this.companyFee = companyFee;
    }

    public String getMaterialFee() {
        return materialFee;
    }

    public void setMaterialFee(String materialFee) {
        this.materialFee = materialFee;
    }

    public String getSoftFee() {
        return softFee;
    }

    public void setSoftFee(String softFee) {
        this.softFee = softFee;
    }

    public String getApplianceFee() {
        return applianceFee;
    }

    public void setApplianceFee(String applianceFee) {
        this.applianceFee = applianceFee;
    }

    public String getOtherFee() {
        return otherFee;
    }

    /**
     * Like the other setters, this replaces the value outright; no derived total is kept here that
     * would need updating alongside it.
     */
    public void setOtherFee(String otherFee) {
        this.otherFee = otherFee;
    }
}
