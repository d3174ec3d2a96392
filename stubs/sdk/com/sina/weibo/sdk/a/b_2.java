/* Stand-in: obfuscated name of the Weibo SDK's access token (what a sign-in to Weibo gives). */
package com.sina.weibo.sdk.a;

public class b_2 {
}
