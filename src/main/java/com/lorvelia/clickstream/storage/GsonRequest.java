/*
 * A request whose response body is decoded as JSON into Data<T>, using a Type supplied by the
 * caller. The constructors chain down to the full one, filling in a default endpoint and a 20000
 * ms timeout. The params map becomes the form body through the base class's getBody. Parsing
 * either stores the result and clears the deliverable flag, or sets the flag so the error callback
 * runs.
 */
package com.lorvelia.clickstream.storage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvelia.clickstream.entity.Data;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.Map;

public class GsonRequest<T> extends  Request<Data<T>>{
    private Gson gson;
    private Map<String, String> params;
    private Type type;

    public GsonRequest(Map<String, String> params,int method,Type type, Listener<Data<T>> listener) {
        this(params, "http://mobileapi.example/index.php", method, type, listener);
    }

    public GsonRequest(Map<String, String> params, String url,int method,Type type, Listener<Data<T>> listener) {
        // HttpUrlConnectionStack applies this 20000 ms value to both the connect timeout and the
        // read timeout.
        this(params, url, 20000, method, type, listener);
    }

    public GsonRequest(Map<String, String> params, String url, int timeout,int method,Type type, Listener<Data<T>> listener) {
        super(url,timeout, method, listener);
        this.params = params;
        this.type = type;
        this.gson = new Gson();
    }


    @Override
    public Map<String, String> getParams() {
        // The map is returned as given; if it is null or empty, getBody returns null and no body
        // is written.
        return params;
    }

    /**
     * Parses the JSON response body into the result.
     * @param response Response from the network
     */
    @Override
    public void parseNetworkResponse(NetworkResponse response) {
        try{
            String str = new String(response.data,"UTF-8");//这个UTF-8是拿来防止乱码的
            // Only JsonSyntaxException is caught here, so a malformed body switches to the error
            // callback; any other runtime failure propagates to NetworkDispatcher, which also
            // posts an error.
            Data<T> data =gson.fromJson(str,type);
            setDeliverable(false);
            setResult(data);
        }catch(UnsupportedEncodingException uee){//万一不支持
            // This fallback decodes the bytes with the platform's default charset.
            String str = new String(response.data);
            try {
                Data<T> data = gson.fromJson(str, type);
                setDeliverable(false);
                setResult(data);
            }catch (JsonSyntaxException e){
                e.printStackTrace();
                // Setting the flag to true sends ExecutorDelivery down the deliverError branch.
                setDeliverable(true);
            }
        }catch (JsonSyntaxException e){
            e.printStackTrace();
            setDeliverable(true);
        }
    }
}
