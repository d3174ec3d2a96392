/*
 * Stand-in: the old WeChat SDK's factory. The API object it makes hands every call on to the
 * served SDK (com.tencent.mm.opensdk), turning the old request and response classes into the new
 * ones and back.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

public class WXAPIFactory {

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        final com.tencent.mm.opensdk.openapi.IWXAPI real =
                com.tencent.mm.opensdk.openapi.WXAPIFactory.createWXAPI(context, appId, checkSignature);
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return real.registerApp(id);
            }

            @Override
            public boolean handleIntent(Intent intent, final IWXAPIEventHandler handler) {
                return real.handleIntent(intent, new com.tencent.mm.opensdk.openapi.IWXAPIEventHandler() {
                    @Override
                    public void onReq(final com.tencent.mm.opensdk.modelbase.BaseReq req) {
                        handler.onReq(new BaseReq() {
                            @Override
                            public int getType() {
                                return req.getType();
                            }
                        });
                    }

                    @Override
                    public void onResp(com.tencent.mm.opensdk.modelbase.BaseResp resp) {
                        BaseResp old;
                        if (resp instanceof com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) {
                            SendAuth.Resp auth = new SendAuth.Resp();
                            auth.code = ((com.tencent.mm.opensdk.modelmsg.SendAuth.Resp) resp).code;
                            old = auth;
                        } else if (resp instanceof com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Resp) {
                            old = new SendMessageToWX.Resp();
                        } else {
                            old = new BaseResp();
                        }
                        old.errCode = resp.errCode;
                        handler.onResp(old);
                    }
                });
            }

            @Override
            public boolean sendReq(BaseReq req) {
                if (req instanceof SendMessageToWX.Req) {
                    SendMessageToWX.Req old = (SendMessageToWX.Req) req;
                    com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req send = new com.tencent.mm.opensdk.modelmsg.SendMessageToWX.Req();
                    send.transaction = old.transaction;
                    send.message = old.message == null ? null : old.message.toOpenSdk();
                    send.scene = old.scene;
                    return real.sendReq(send);
                }
                if (!(req instanceof SendAuth.Req)) {
                    return false;
                }
                com.tencent.mm.opensdk.modelmsg.SendAuth.Req auth = new com.tencent.mm.opensdk.modelmsg.SendAuth.Req();
                auth.scope = ((SendAuth.Req) req).scope;
                auth.state = ((SendAuth.Req) req).state;
                return real.sendReq(auth);
            }

            @Override
            public boolean isWXAppInstalled() {
                return real.isWXAppInstalled();
            }
        };
    }
}
