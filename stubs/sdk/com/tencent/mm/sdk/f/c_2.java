/*
 * Stand-in: obfuscated name of the old WeChat SDK's WXAPIFactory (a = createWXAPI). The API object
 * hands every call on to the served SDK (com.tencent.mm.opensdk), turning the old request and
 * response classes into the new ones and back.
 */
package com.tencent.mm.sdk.f;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

public class c_2 {

    public static a_2 a(Context context, String appId) {
        return a(context, appId, false);
    }

    public static a_2 a(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI real =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new a_2() {
            @Override
            public boolean a(String id) {
                return real.registerApp(id);
            }

            @Override
            public boolean a(Intent intent, final b_2 handler) {
                return real.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(final com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        handler.onReq(new com.tencent.mm.sdk.d.a_2() {
                            @Override
                            public int a() {
                                return req.getType();
                            }
                        });
                    }

                    @Override
                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        com.tencent.mm.sdk.d.b_2 old;
                        if (resp instanceof SendAuth.Resp) {
                            com.tencent.mm.sdk.modelmsg.c_2.b_2 auth = new com.tencent.mm.sdk.modelmsg.c_2.b_2();
                            auth.e = ((SendAuth.Resp) resp).code;
                            old = auth;
                        } else if (resp instanceof SendMessageToWX.Resp) {
                            old = new com.tencent.mm.sdk.modelmsg.d.b_2();
                        } else {
                            old = new com.tencent.mm.sdk.d.b_2();
                        }
                        old.a = resp.errCode;
                        handler.onResp(old);
                    }
                });
            }

            @Override
            public boolean a(com.tencent.mm.sdk.d.a_2 req) {
                if (req instanceof com.tencent.mm.sdk.modelmsg.c_2.a_2) {
                    SendAuth.Req auth = new SendAuth.Req();
                    auth.scope = ((com.tencent.mm.sdk.modelmsg.c_2.a_2) req).c;
                    auth.state = ((com.tencent.mm.sdk.modelmsg.c_2.a_2) req).d;
                    return real.sendReq(auth);
                }
                if (req instanceof com.tencent.mm.sdk.modelmsg.d.a_2) {
                    com.tencent.mm.sdk.modelmsg.d.a_2 old = (com.tencent.mm.sdk.modelmsg.d.a_2) req;
                    SendMessageToWX.Req send = new SendMessageToWX.Req();
                    send.transaction = old.a;
                    send.message = old.c == null ? null : old.c.toOpenSdk();
                    send.scene = old.d;
                    return real.sendReq(send);
                }
                return false;
            }

            @Override
            public boolean a() {
                return real.isWXAppInstalled();
            }
        };
    }
}
