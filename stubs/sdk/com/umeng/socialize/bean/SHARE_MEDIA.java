/* Stand-in: the platforms of Umeng's social SDK that the app names. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, SINA
}
