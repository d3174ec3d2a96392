/* Stand-in: obfuscated name of Umeng's SHARE_MEDIA; its constants are the same platforms. */
package com.umeng.socialize.bean;

public class f {
    public static final SHARE_MEDIA QQ = SHARE_MEDIA.QQ;
    public static final SHARE_MEDIA SINA = SHARE_MEDIA.SINA;
}
