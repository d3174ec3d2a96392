/* Stand-in: a fix from AMap location: a Location with the address parts and an outcome code. */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final AMapLocException exception;
    private String province;
    private String city;
    private String cityCode;
    private String district;

    /** A found fix. */
    public AMapLocation(double latitude, double longitude, String province, String city, String cityCode,
                        String district) {
        super("lbs");
        setLatitude(latitude);
        setLongitude(longitude);
        this.province = province;
        this.city = city;
        this.cityCode = cityCode;
        this.district = district;
        this.exception = new AMapLocException(0);
    }

    /** A failed request, with its error code (31 = no permission). */
    public AMapLocation(int errorCode) {
        super("lbs");
        this.exception = new AMapLocException(errorCode);
    }

    public AMapLocException getAMapException() {
        return exception;
    }

    public String getProvince() {
        return province;
    }

    public String getCity() {
        return city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getDistrict() {
        return district;
    }
}
