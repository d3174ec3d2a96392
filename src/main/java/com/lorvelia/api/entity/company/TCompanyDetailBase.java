package com.lorvelia.api.entity.company;

import java.io.Serializable;

/**
 * The company block of the company detail: name, address and position.
 */
public class TCompanyDetailBase implements Serializable {
    private String cname;
    private String adds;
    private String longitude;
    private String latitude;

    public String getCname() {
        return cname;
    }

    public String getAdds() {
        return adds;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getLatitude() {
        return latitude;
    }
}
