/*
 * Gathers a company's detail strings, its ratings, and its work and certificate pictures, all read
 * through getters. Being Serializable, it carries the nested profile and picture lists along when
 * it is written out. The lists are declared as ArrayList, a Serializable class, rather than as
 * List.
 */
package com.lorvelia.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The detail of a company: works, certificates, ratings and figures.
 */
public class ExperInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String cid;
    private String name;
    private String reputation;
    private String viewCount;
    private String subNumber;
    private String siteCount;
    private String guaranteeFlag;
    private String introduction;
    private String address;
    /**
     * The ratings object, itself Serializable so that it can be written out with this one.
     */
    private CompanyProfile profile;
    /**
     * Each work is a Filename, which can go either way, through serialization or a Parcel.
     */
    private ArrayList<Filename> works;
    private ArrayList<Certificate> certificates;

    public String getCid() {
        return cid;
    }

    public String getName() {
        return name;
    }

    public String getReputation() {
        return reputation;
    }

    public String getViewCount() {
        return viewCount;
    }

    public String getSubNumber() {
        return subNumber;
    }

    public String getSiteCount() {
        return siteCount;
    }

    public String getGuaranteeFlag() {
        return guaranteeFlag;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getAddress() {
        return address;
    }

    public CompanyProfile getProfile() {
        return profile;
    }

    /**
     * Returns the stored list itself, so changes the caller makes show up in this object; null if
     * it was never filled.
     */
    public ArrayList<Filename> getWorks() {
        return works;
    }

    public ArrayList<Certificate> getCertificates() {
        return certificates;
    }
}
