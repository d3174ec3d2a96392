/* Stand-in: obfuscated name of the Weibo SDK's RequestListener (a(String) = onComplete, a(c_2) = onWeiboException). */
package com.sina.weibo.sdk.net;

import com.sina.weibo.sdk.c.c_2;

public interface d {
    void a(String response);

    void a(c_2 e);
}
