/* Stand-in: obfuscated name of the old WeChat SDK's SendMessageToWX (a_2 = Req, b_2 = Resp). */
package com.tencent.mm.sdk.modelmsg;

public final class d {

    private d() {
    }

    /** SendMessageToWX.Req: a = transaction, c = message, d = scene (0 chat, 1 moments) */
    public static class a_2 extends com.tencent.mm.sdk.d.a_2 {
        public String a;
        public WXMediaMessage c;
        public int d;

        @Override
        public int a() {
            return com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX;
        }
    }

    /** SendMessageToWX.Resp */
    public static class b_2 extends com.tencent.mm.sdk.d.b_2 {
    }
}
