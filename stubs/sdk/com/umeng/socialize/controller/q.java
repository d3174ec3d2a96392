/* Stand-in: obfuscated name of Umeng's UMServiceFactory (a = getUMSocialService). */
package com.umeng.socialize.controller;

public class q {

    public static UMSocialService a(String descriptor, RequestType type) {
        return UMServiceFactory.getUMSocialService(descriptor, type);
    }
}
