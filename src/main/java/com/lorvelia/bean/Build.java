package com.lorvelia.bean;

import java.io.Serializable;

/**
 * A building site (gongdi): its address, the company doing it and its state. Two are the same
 * site when their gongdiId is.
 */
public class Build implements Serializable {

    private static final long serialVersionUID = 1L;

    private String gongdiId;
    private String address;
    private String companyName;
    private String status;

    public String getGongdiId() {
        return gongdiId;
    }

    public void setGongdiId(String gongdiId) {
        this.gongdiId = gongdiId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Build && gongdiId != null && gongdiId.equals(((Build) other).gongdiId);
    }

    @Override
    public int hashCode() {
        return gongdiId == null ? 0 : gongdiId.hashCode();
    }
}
