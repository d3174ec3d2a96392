package com.lorvelia.bean;

import java.io.Serializable;

/**
 * The owner and site of a site-photo album: name, phone, address, company, site number and head image.
 */
public class GongdiInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String number;
    private String name;
    private String phone;
    private String address;
    private String company;
    private String headUrl;

    public String getNumber() {
        return number;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getAddress() {
        return address;
    }

    public String getCompany() {
        return company;
    }

    public String getHeadUrl() {
        return headUrl;
    }
}
