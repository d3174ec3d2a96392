/* Stand-in: the old WeChat SDK's web page message object: the served one under the old name. */
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject extends com.tencent.mm.opensdk.modelmsg.WXWebpageObject {
}
