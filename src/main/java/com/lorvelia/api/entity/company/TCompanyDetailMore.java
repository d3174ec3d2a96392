package com.lorvelia.api.entity.company;

/**
 * Reply of company/detail with type 2: the introduction, details and services.
 */
public class TCompanyDetailMore {
    private String introduce;
    private TCompanyDetailMoreDetails details;
    private TCompanyDetailMoreService service;

    public String getIntroduce() {
        return introduce;
    }

    public TCompanyDetailMoreDetails getDetails() {
        return details;
    }

    public TCompanyDetailMoreService getService() {
        return service;
    }
}
