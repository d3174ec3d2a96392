/*
 * Assembles and sends requests for the API classes. baseParams supplies the common fields (client
 * headers, action, model, version, token, app ids) that every caller extends; newRequest,
 * newRequestForUrl or newModuleRequest turns the map into a GsonRequest; and execute hands it to
 * ApiClient's queue. baseParamList offers the same common fields as text parts.
 */
package com.lorvelia.api.base;

import android.text.TextUtils;

import com.android.volley.Request;
import com.lorvelia.api.network.ApiClient;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.GsonRequest;
import com.lorvelia.api.network.Part;
import com.lorvelia.api.network.TextPart;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApi {
    /**
     * Only queues the request; the response reaches the listener given when the request was built.
     */
    public static void execute(GsonRequest request) {
        ApiClient.addToRequestQueue(request);
    }

    public static <T> GsonRequest<T> newRequest(Map<String, String> params, CallbackListener<T> listener, Type type) {
        GsonRequest<T> request = new GsonRequest<>("http://mobileapi.example/smallapp.php", params, listener, type);
        return request;
    }

    public static <T> GsonRequest<T> newRequestForUrl(String BASE_URL, Map<String, String> params, CallbackListener<T> listener, Type type) {
        GsonRequest<T> request = new GsonRequest<>(BASE_URL, params, listener, type);
        return request;
    }

    /**
     * Builds a GET URL instead of sending params as a body. module and action are copied unencoded
     * to the front and removed from the caller's map, so that map is changed. For example, module
     * "a", action "b" and x "1" give BASE_URL?module=a&action=b&x=1& with a trailing '&'. A map
     * from baseParams holds "model", not "module", so only action moves.
     */
    public static <T> GsonRequest<T> newModuleRequest(String BASE_URL, Map<String, String> params, CallbackListener<T> listener, Type type) {
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append(BASE_URL);
        urlBuilder.append("?");
        if (params.containsKey("module")) {
            urlBuilder.append("module").append("=").append(params.get("module")).append("&");
            params.remove("module");
        }

        if (params.containsKey("action")) {
            urlBuilder.append("action").append("=").append(params.get("action")).append("&");
            params.remove("action");
        }
        urlBuilder.append(buildQuery(params, "utf-8"));

        // The parameter map is null here because every field is already in the URL.
        GsonRequest<T> request = new GsonRequest<>(Request.Method.GET, urlBuilder.toString(), null, listener, type);

        return request;
    }

    /**
     * Keys and values are URL-encoded with charset and order follows the map's iteration order; a
     * null or empty value still writes "key=".
     */
    static String buildQuery(Map<String, String> params, String charset) {
        StringBuilder query = new StringBuilder();
        try {
            for (Map.Entry<String, String> param : params.entrySet()) {
                // Skips module and action so they are not repeated if they are already in the URL.
                if (!"module".equals(param.getKey())&&!"action".equals(param.getKey())){
                query.append(URLEncoder.encode(param.getKey(), charset));
                query.append('=');
                if (!TextUtils.isEmpty(param.getValue())){
                    query.append(URLEncoder.encode(param.getValue(), charset));
                }else{
                    query.append("");
                }
                query.append('&');}
            }
            return query.toString();
        } catch (UnsupportedEncodingException e){
            throw new RuntimeException("Encoding not supported: " + charset, e);
        }
    }

    public static Map<String, String> baseParams(String action, String model) {
        String version = "2.5";

        // Headers go in first, so any header with the same key as a later field is overwritten by
        // it.
        Map<String, String> params = new HashMap<String, String>();
        Map<String, String> headers = ApiClient.getHeaders();
        params.putAll(headers);
        params.put("action", action);
        params.put("model", model);
        params.put("version", version);
        // getToken never returns null, so the token field is always present.
        params.put("to8to_token", TokenHolder.getToken());
        params.put("appostype", "1");
        params.put("appid", "1");
        return params;
    }

    /**
     * Each entry becomes a UTF-8 TextPart, in the HashMap's unspecified order.
     */
    public static List<Part> baseParamList(String action, String model) {
        Map<String, String> map = baseParams(action, model);
        List<Part> partList = new ArrayList<>();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            //集合元素
            Part part = new TextPart(entry.getKey(), entry.getValue(), "utf-8");
            partList.add(part);
        }
        return partList;
    }



}
