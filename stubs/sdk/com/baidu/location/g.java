/*
 * Stand-in: obfuscated name of Baidu's LocationClientOption (a(boolean) = setOpenGps,
 * a(String) = setCoorType, b(String) = setAddrType, a(int) = setScanSpan); it is one.
 */
package com.baidu.location;

public class g extends LocationClientOption {

    public void a(boolean openGps) {
        setOpenGps(openGps);
    }

    public void a(String coorType) {
        setCoorType(coorType);
    }

    public void b(String addrType) {
        setAddrType(addrType);
    }

    public void a(int scanSpan) {
        setScanSpan(scanSpan);
    }
}
