/*
 * Top-level search result for Gson, with two parallel blocks, company and aroundCompany, each a
 * total plus a value list; either is null when its key is missing.
 */
package com.lorvelia.api.entity.company;

public class TSearchCompany {

    private TSearchCompanyData company;

    private TSearchAroundCompanyData aroundCompany;


    public TSearchCompanyData getCompany() {
        return company;
    }

    public TSearchAroundCompanyData getAroundCompany() {
        return aroundCompany;
    }

    public void setAroundCompany(TSearchAroundCompanyData aroundCompany) {
        this.aroundCompany = aroundCompany;
    }

    public void setCompany(TSearchCompanyData company) {
        this.company = company;
    }


}
