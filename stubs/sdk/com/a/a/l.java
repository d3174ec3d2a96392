/*
 * Stand-in: the app was built against an obfuscated copy of Volley, in which Request was
 * com.a.a.l. This class keeps those names and hands every call on to the real Volley package
 * (com.mcxiaoke.volley:library).
 */
package com.a.a;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Map;

public abstract class l<T> extends Request<T> {

    public l(int method, String url, final n.a_2 listener) {
        super(method, url, listener == null ? null : new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                listener.onErrorResponse(error instanceof s ? (s) error : new s(error));
            }
        });
    }

    /** setRetryPolicy */
    public Request<?> a(d retryPolicy) {
        return setRetryPolicy(retryPolicy);
    }

    /** setShouldCache */
    public Request<?> a(boolean shouldCache) {
        return setShouldCache(shouldCache);
    }

    /** setCacheEntry, which Volley calls with a stale entry before the request goes out */
    public void a(b_2.a_2 entry) {
        super.setCacheEntry(entry.real);
    }

    @Override
    public Request<?> setCacheEntry(Cache.Entry entry) {
        a(new b_2.a_2(entry));
        return this;
    }

    /** parseNetworkResponse */
    protected abstract n<T> a(i response);

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        return a(new i(response)).real;
    }

    /** deliverResponse */
    protected abstract void a(T response);

    @Override
    protected void deliverResponse(T response) {
        a(response);
    }

    /** getParams */
    protected Map<String, String> m() throws a_2 {
        return null;
    }

    /** The app leaves values it lacks (no user, no fix) null: those fields go out empty. */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        Map<String, String> params = m();
        if (params == null || !params.containsValue(null)) return params;
        Map<String, String> sent = new java.util.HashMap<>(params);
        for (Map.Entry<String, String> e : sent.entrySet()) if (e.getValue() == null) e.setValue("");
        return sent;
    }

    /** getParamsEncoding */
    protected String n() {
        return super.getParamsEncoding();
    }

    @Override
    protected String getParamsEncoding() {
        return n();
    }

    /** getBodyContentType */
    public String o() {
        return super.getBodyContentType();
    }

    @Override
    public String getBodyContentType() {
        return o();
    }

    /** getBody */
    public byte[] p() throws a_2 {
        try {
            return super.getBody();
        } catch (a_2 e) {
            throw e;
        } catch (AuthFailureError e) {
            throw new a_2(e.getMessage(), e);
        }
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        return p();
    }

    /** getCacheKey */
    public String d() {
        return super.getCacheKey();
    }

    @Override
    public String getCacheKey() {
        return d();
    }
}
