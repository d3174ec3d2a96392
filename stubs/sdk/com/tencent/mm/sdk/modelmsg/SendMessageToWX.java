/* Stand-in: the old WeChat SDK's message send request and response. */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    /** scene: 0 chat, 1 moments */
    public static class Req extends BaseReq {
        public String transaction;
        public WXMediaMessage message;
        public int scene;

        @Override
        public int getType() {
            return com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }

    public static class Resp extends BaseResp {
    }
}
