/* Stand-in: the old WeChat SDK's media message; turned into the served one when sent. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.opensdk.modelmsg.WXMediaMessage.IMediaObject;

public final class WXMediaMessage {
    public String title;
    public String description;
    public byte[] thumbData;
    final IMediaObject mediaObject;

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    /** The served SDK's message with the same content. */
    public com.tencent.mm.opensdk.modelmsg.WXMediaMessage toOpenSdk() {
        com.tencent.mm.opensdk.modelmsg.WXMediaMessage message =
                new com.tencent.mm.opensdk.modelmsg.WXMediaMessage(mediaObject);
        message.title = title;
        message.description = description;
        message.thumbData = thumbData;
        return message;
    }
}
