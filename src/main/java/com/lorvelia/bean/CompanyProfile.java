/*
 * Holds four rating strings behind getters only. It is Serializable because the company detail
 * that holds it is serialized along with it.
 */
package com.lorvelia.bean;

import java.io.Serializable;

/**
 * The ratings of a company: scale, service, material quality and contract.
 */
public class CompanyProfile implements Serializable {

    private static final long serialVersionUID = 1L;

    private String scale;
    private String service;
    private String material;
    private String contract;

    public String getScale() {
        return scale;
    }

    public String getService() {
        return service;
    }

    public String getMaterial() {
        return material;
    }

    public String getContract() {
        return contract;
    }
}
