/* Stand-in: obfuscated name of Baidu's BDLocation (v = getCity). */
package com.baidu.location;

public class a_2 {
    private final String city;

    public a_2(String city) {
        this.city = city;
    }

    /** getCity */
    public String v() {
        return city;
    }
}
