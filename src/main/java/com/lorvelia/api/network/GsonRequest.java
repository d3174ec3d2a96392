/*
 * Volley request whose JSON reply carries an errorCode. A code of zero is parsed into a
 * TDataResult, by a set ResponseParser or by Gson with the given Type, and delivered to the
 * CallbackListener. Any other code becomes an ApiException, and unreadable replies become a
 * ParseError. Cache entries go through the same parsing and reach onCacheResponse on the main
 * thread. Null form values are sent empty, and a URL set with setUrl becomes the cache key.
 */
package com.lorvelia.api.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class GsonRequest<T> extends Request<TDataResult<T>> {
    private Map<String, String> params;
    private Type type;
    private CallbackListener<T> listener;
    private Handler mainHandler;
    private ResponseParser<T> parser;
    /**
     * Used only as the cache key; the URL passed to the constructor is the one requested.
     */
    private String url;

    public GsonRequest(String url, Map<String, String> params, CallbackListener<T> listener,
                       Type type) {
        super(Method.POST, url, listener);
        this.params = params;
        this.listener = listener;
        this.type = type;
        // With Volley's DefaultRetryPolicy this gives a 20 s first attempt and one retry, whose
        // timeout grows by the multiplier to 40 s.
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f)); //单位ms
        mainHandler = new Handler(Looper.getMainLooper());
        setShouldCache(false);
    }

    /**
     * Unlike the other constructor, this one does not call setShouldCache(false).
     */
    public GsonRequest(int method, String url, Map<String, String> params,
                       CallbackListener<T> listener, Type type) {
        super(method, url, listener);
        this.params = params;
        this.type = type;
        setRetryPolicy(new DefaultRetryPolicy(20 * 1000, 1, 1f));//单位ms
        mainHandler = new Handler(Looper.getMainLooper());
        this.listener = listener;
    }

    public void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    @Override
    public Request<?> setCacheEntry(Cache.Entry entry) {
        super.setCacheEntry(entry);
        // The entry is run through the same parseNetworkResponse parsing as a network reply, so cached data obeys
        // the same errorCode rules.
        final Response<TDataResult<T>> response = parseNetworkResponse(new NetworkResponse(entry.data,
                entry.responseHeaders));
        mainHandler.post(new Runnable() {

            @Override
            public void run() {
                // If the cached data fails to parse, the result is null and the listener receives
                // null.
                listener.onCacheResponse(response.result);
            }
        });
        return this;
    }

    @Override
    protected Response<TDataResult<T>> parseNetworkResponse(NetworkResponse response) {
        Response<TDataResult<T>> resp;
        try {
            // The charset comes from the Content-Type header, with Volley's default used when none
            // is named.
            String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            JSONObject json = new JSONObject(jsonString);

            // getInt throws JSONException when errorCode is missing or not a number, which ends in
            // a ParseError below.
            int errorCode = json.getInt("errorCode");
            if (errorCode == 0) { // 请求服务器成功
                if (parser != null) { // 如果设置了解析器，就交给解析器处理
                    // The parser's Response is returned as is; onDataParsed is not called on this
                    // path.
                    resp = parser.dispose(jsonString, response, type);
                } else { // 否则就以TDataResult解析并回调
                    Gson gson = new Gson();
                    // type must describe a TDataResult<T>, for example one built with a Gson
                    // TypeToken, for the result to hold the expected data.
                    TDataResult<T> result = gson.fromJson(jsonString, type);
                    onDataParsed(jsonString, result);
                    resp = Response.success(result, HttpHeaderParser.parseCacheHeaders(response));
                }
            } else { // 服务器自定义错误
                Gson gson = new Gson();
                TErrorResult errorResult = gson.fromJson(jsonString, TErrorResult.class);
                //REMOVE_SESSION错误处理 发送广播
                if (errorCode == 10008) {
                    ApiClient.sendReloginBroadcast(json.getString("data"));
                    errorResult.setData(null);
                }
                ApiException apiException = new ApiException(errorResult);

                resp = Response.error(apiException);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            resp = Response.error(new ParseError(e));
        } catch (JSONException e) {
            e.printStackTrace();
            resp = Response.error(new ParseError(e));
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            resp = Response.error(new ParseError(e));
        } catch (Exception e) {
            e.printStackTrace();
            // Any other exception also becomes a ParseError, so the caller gets an error callback
            // instead of an exception.
            resp = Response.error(new ParseError(e));
        }

        return resp;
    }

    /***
     * 返回数据已解析时回调
     */
    protected void onDataParsed(String jsonString, TDataResult<T> result) {
    }

    @Override
    protected void deliverResponse(TDataResult<T> response) {

        listener.onResponse(response);
    }

    /**
     * An error other than the server's (ApiException) or a reply that can't be read (ParseError)
     * reaches the listener wrapped, its message naming the error, e.g. a timeout.
     */
    @Override
    public void deliverError(VolleyError error) {
        // The original error stays reachable as the wrapper's cause.
        super.deliverError(error instanceof ApiException || error instanceof ParseError ? error : new VolleyError(error));
    }

    /** The app leaves values it lacks (no user, no fix) null: those fields go out empty. */
    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // The map is returned untouched when it has no nulls. Otherwise a copy is changed: {a="1",
        // b=null} is sent as {a="1", b=""}, and the caller's map keeps its null.
        if (params == null || !params.containsValue(null)) return params;
        Map<String, String> sent = new HashMap<>(params);
        for (Map.Entry<String, String> e : sent.entrySet()) if (e.getValue() == null) e.setValue("");
        return sent;
    }

    @Override
    public String getCacheKey() {
        // Requests given the same setUrl value share one cache entry.
        return TextUtils.isEmpty(url) ? super.getCacheKey() : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
