/* Stand-in: obfuscated name of Baidu's BDLocationListener (a = onReceiveLocation, b = onReceivePoi). */
package com.baidu.location;

public interface b {
    void a(a_2 location);

    void b(a_2 location);
}
