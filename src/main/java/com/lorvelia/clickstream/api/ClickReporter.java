/*
 * Wraps a caller-supplied JSON string in a fixed set of form fields and queues it as a POST whose
 * reply is parsed as Data<String> and handed to the listener on the main thread.
 */
package com.lorvelia.clickstream.api;

import com.google.gson.reflect.TypeToken;
import com.lorvelia.clickstream.entity.Data;
import com.lorvelia.clickstream.entity.StringData;
import com.lorvelia.clickstream.storage.DataRequest;
import com.lorvelia.clickstream.storage.Listener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ClickReporter extends RequestSender {

    public static void reportClick(String json,Listener<Data<String>> listener){
        List params = new ArrayList();
        params.add(new StringData("action","Click",null));
        params.add(new StringData("model","Count",null));
        params.add(new StringData("version","2.5",null));
        params.add(new StringData("json",json,null));
        params.add(new StringData("html","1",null));
        // The anonymous TypeToken subclass keeps the generic argument, so Gson can rebuild
        // Data<String> and not a raw Data.
        Type t = new TypeToken<Data<String>>(){}.getType();
        // 1 = POST
        DataRequest request = new DataRequest(params,1,t,listener);
        send(request);
    }
}
