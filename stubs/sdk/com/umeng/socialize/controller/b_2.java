/* Stand-in: obfuscated name of Umeng's RequestType. */
package com.umeng.socialize.controller;

public class b_2 {
    public static final RequestType SOCIAL = RequestType.SOCIAL;
}
