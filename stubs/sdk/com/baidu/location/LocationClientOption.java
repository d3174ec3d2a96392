/* Stand-in: Baidu location request options; there is no engine to use them, so they are only accepted. */
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }

    public void setScanSpan(int scanSpan) {
    }
}
