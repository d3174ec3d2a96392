/*
 * Four read-only service texts of a company (area, speciality, price and style), each null until a
 * parser fills it.
 */
package com.lorvelia.api.entity.company;

/**
 * The service texts of a company's introduction.
 */
public class TCompanyDetailMoreService {
    private String serviceArea;
    private String speciality;
    private String price;
    private String style;

    public String getServiceArea() {
        return serviceArea;
    }

    public String getSpeciality() {
        return speciality;
    }

    public String getPrice() {
        return price;
    }

    public String getStyle() {
        return style;
    }
}
