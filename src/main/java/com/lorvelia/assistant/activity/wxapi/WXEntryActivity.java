/*
 * Receives WeChat SDK callbacks and drives WeChat login. Launched with a "login" extra, it sends
 * an auth request. A successful auth response's code is exchanged for an access token and openid
 * by AccessTokenTask, which stores them in token and openid and then starts UserInfoTask to read
 * the user's profile. Both tasks fetch over HTTPS with doHttpsGet on a background thread and parse
 * the reply on the main thread. Share responses show a toast, and any failure or cancel ends the
 * activity.
 */
package com.lorvelia.assistant.activity.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.sns.Constants;
import com.lorvelia.steward.util.ToastUtil;

import java.io.IOException;
import java.net.ProxySelector;
import java.net.Socket;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.apache.http.HttpException;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.routing.HttpRoute;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName WXEntryActivity
 * @Package com.lorvelia.assistant.activity.wxapi
 * @Description 微信登录、分享响应类
 */
public class WXEntryActivity extends Activity implements com.tencent.mm.sdk.openapi.IWXAPIEventHandler {

    /**
     * Created in onCreate; onNewIntent relies on it already existing.
     */
    private com.tencent.mm.sdk.openapi.IWXAPI api;
    /**
     * Set by AccessTokenTask and then passed to getUserinfo.
     */
    private String token;
    private String openid;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wx);
        api = com.tencent.mm.sdk.openapi.WXAPIFactory.createWXAPI(this, Constants.wechatAppId, false);
        // The intent is handled before the login check, so a response carried by this intent
        // reaches onResp.
        api.handleIntent(getIntent(), this);
        if (getIntent().hasExtra("login")) {
            com.tencent.mm.sdk.modelmsg.SendAuth.Req req1 = new com.tencent.mm.sdk.modelmsg.SendAuth.Req();
            api.registerApp(Constants.wechatAppId);
            req1.scope = Constants.wechatScope;
            req1.state = "wechat_sdk_demo";
            api.sendReq(req1);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent current, so later reads see this intent and not the one that
        // started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(com.tencent.mm.sdk.modelbase.BaseReq baseReq) {
        // No request type from WeChat is handled; each is ignored.
        switch (baseReq.getType()) {
            default:
                break;
        }
    }

    @Override
    public void onResp(com.tencent.mm.sdk.modelbase.BaseResp baseResp) {

        // 0 is success. Any other code, such as a cancel, just closes the activity without a
        // message.
        switch (baseResp.errCode) {
            case 0: {
                // The activity stays open on this path; the token and user-info tasks finish it
                // when they are done.
                if (baseResp instanceof com.tencent.mm.sdk.modelmsg.SendAuth.Resp) {
                    // auth response
                    com.tencent.mm.sdk.modelmsg.SendAuth.Resp authResp = (com.tencent.mm.sdk.modelmsg.SendAuth.Resp) baseResp;
                    // The code of the auth response is exchanged for an access token.
                    getToken(authResp.code);
                } else {
                    if (baseResp instanceof SendMessageToWX.Resp) {
                        ToastUtil.showToast("分享成功");
                        finish();
                    } else {
                        ToastUtil.showToast("未知请求的响应" + baseResp.getClass().getName());
                        finish();
                    }
                }
                break;
            }
            default:
                finish();
        }
    }

    /**
     * Milliseconds, used for both the connect and the read timeout in doHttpsGet.
     */
    private static final int CONNECTION_TIMEOUT = 10000;

    /**
     * Raw AsyncTask: doInBackground gets the URL as its first argument and returns the reply text
     * or null.
     */
    class AccessTokenTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            String result = null;
            try {
                String json = doHttpsGet(url);
                result = json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o == null) {
                ToastUtil.showToast("getToken失败");
                finish();
            } else {
                try {
                    // A reply without access_token or openid, such as a WeChat error object,
                    // throws JSONException and ends the activity.
                    JSONObject json = new JSONObject(o.toString());
                    token = json.getString("access_token");
                    openid = json.getString("openid");
                    // The second step starts only after the token is stored.
                    getUserinfo(token, openid);

                } catch (JSONException e) {
                    e.printStackTrace();
                    ToastUtil.showToast("getToken失败：" + e.getMessage());
                    finish();
                }
            }
        }
    }

    public void getToken(String code) {
        // The code from the auth response goes into the query together with the app id and secret;
        // grant_type is fixed.
        String url = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=" + Constants.wechatAppId
                + "&secret=" + Constants.wechatAppSecret + "&code=" + code + "&grant_type=authorization_code";
        AccessTokenTask getTokenTask = new AccessTokenTask();
        getTokenTask.execute(url);
    }

    /**
     * Same shape as AccessTokenTask, used for the profile request.
     */
    class UserInfoTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            String url = (String) objects[0];
            String result = null;
            try {
                String json = doHttpsGet(url);
                result = json;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            if (o == null) {
                ToastUtil.showToast("获取用户信息失败");
                finish();
            } else {
                try {
                    JSONObject json = new JSONObject(o.toString());
                    // getString throws when a key is missing, so all four fields must be present;
                    // otherwise the generic catch shows the error and closes.
                    String unionid = json.getString("unionid");
                    String openid = json.getString("openid");
                    String nickname = json.getString("nickname");
                    String headimgurl = json.getString("headimgurl");
                    Map<String, String> data = new HashMap<String, String>();
                    data.put(Constants.keyNick, nickname);
                    data.put(Constants.keyUnionId, unionid);
                    data.put(Constants.keyHeadUrl, headimgurl);
                    data.put(Constants.keyOpenId, openid);
                    finish();

                } catch (Exception e) {
                    ToastUtil.showToast("获取用户信息失败:" + e.getMessage());
                    finish();
                }
            }
        }
    }

    public void getUserinfo(String token, String openid) {
        String url = "https://api.weixin.qq.com/sns/userinfo?access_token=" + token + "&openid=" + openid;
        UserInfoTask getUserinfoTask = new UserInfoTask();
        getUserinfoTask.execute(url);
    }

    public static String doHttpsGet(String url) throws Exception {
        BasicHttpParams params = new BasicHttpParams();
        // Connect and read timeouts are both 10 s.
        HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
        HttpConnectionParams.setSoTimeout(params, CONNECTION_TIMEOUT);
        HttpClient httpclient = initHttpClient(params);
        HttpGet httpget = new HttpGet(url);
        httpget.addHeader("Content-Type", "text/xml");
        httpget.setParams(params);
        HttpResponse response = null;
        try {
            response = httpclient.execute(httpget);
            int statusCode = response.getStatusLine().getStatusCode();
            // Any status other than 200 throws, so redirects and errors are treated alike.
            if (statusCode != 200)
                throw new Exception("StatusCode is " + statusCode);

            // The body is read before the finally block shuts the connection manager, because the
            // return value is computed first.
            return EntityUtils.toString(response.getEntity(), "utf-8");
        } catch (UnknownHostException e) {
            // Host and socket failures are rethrown with their messages; other exceptions pass
            // through unchanged.
            throw new Exception("Unable to access " + e.getLocalizedMessage());
        } catch (SocketException e) {
            throw new Exception(e.getLocalizedMessage());
        } finally {
            // Each call builds its own client, so its connection manager is shut down after a
            // single request.
            httpclient.getConnectionManager().shutdown();
        }

    }

    public static HttpClient initHttpClient(HttpParams param) {
        HttpClient client = null;

        try {
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loads an empty key store for the base SSLSocketFactory constructor; the sockets
            // themselves come from TlsSocketFactory's own context.
            trustStore.load(null, null);
            SSLSocketFactory sf = new TlsSocketFactory(trustStore);
            HttpProtocolParams.setVersion(param, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(param, "UTF-8");

            SchemeRegistry registry = new SchemeRegistry();
            // Plain http goes to port 80 and TLS to port 443.
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new ThreadSafeClientConnManager(param, registry);

            DefaultHttpClient proxied = new DefaultHttpClient(ccm, param);
            // DefaultHttpClient ignores the JVM's proxy settings: this planner follows them, and
            // hands a proxy the whole address.
            proxied.setRoutePlanner(new ProxySelectorRoutePlanner(registry, ProxySelector.getDefault()) {
                @Override
                public HttpRoute determineRoute(HttpHost target, HttpRequest request, HttpContext context) throws HttpException {
                    HttpRoute route = super.determineRoute(target, request, context);
                    // Without a proxy, the planner's route is returned unchanged.
                    return route.getProxyHost() == null ? route : new HttpRoute(target, null, route.getProxyHost(), false);
                }
            });
            client = proxied;

        } catch (Exception e) {
            // If any setup step fails, a plain client with default schemes and the same params is
            // used instead.
            client = new DefaultHttpClient(param);
        }

        return client;
    }

    /**
     * 使用系统默认证书校验的TLS套接字工厂
     */
    public static class TlsSocketFactory extends SSLSocketFactory {
        /**
         * Initialized after the base constructor runs and before init below, per Java field order;
         * getInstance's NoSuchAlgorithmException is why the constructor declares that exception.
         */
        final SSLContext sslContext = SSLContext.getInstance("TLS");

        public TlsSocketFactory(KeyStore truststore) throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);
            // Null managers make JSSE use its default key and trust managers.
            sslContext.init(null, null, null);
        }

        @Override
        public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException,
                UnknownHostException {
            // The socket is layered over an existing one, such as a proxy tunnel. The host name is
            // then checked against the certificate with the factory's verifier, which throws on a
            // mismatch.
            SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
            getHostnameVerifier().verify(host, sslSocket);
            return sslSocket;
        }

        @Override
        public Socket createSocket() throws IOException {
            // Returns an unconnected socket from the same context for the connection manager to
            // connect.
            return sslContext.getSocketFactory().createSocket();
        }
    }
}
