/* Stand-in: obfuscated name of the Weibo SDK's WeiboException; the message is the server's error text. */
package com.sina.weibo.sdk.c;

public class c_2 extends RuntimeException {
    public c_2(String message) {
        super(message);
    }
}
