/* Stand-in: obfuscated name of the old WeChat SDK's SendAuth (a_2 = Req, b_2 = Resp). */
package com.tencent.mm.sdk.modelmsg;

public final class c_2 {

    private c_2() {
    }

    /** SendAuth.Req: c = scope, d = state */
    public static class a_2 extends com.tencent.mm.sdk.d.a_2 {
        public String c;
        public String d;

        @Override
        public int a() {
            return com.tencent.mm.opensdk.constants.ConstantsAPI.COMMAND_SENDAUTH;
        }
    }

    /** SendAuth.Resp: e = code */
    public static class b_2 extends com.tencent.mm.sdk.d.b_2 {
        public String e;
    }
}
