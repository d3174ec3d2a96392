/*
 * Hands a request to the queue held by ServiceHolder, looking the queue up on every call instead
 * of caching it.
 */
package com.lorvelia.clickstream.api;

import com.lorvelia.clickstream.core.ServiceHolder;
import com.lorvelia.clickstream.storage.Request;
import com.lorvelia.clickstream.storage.RequestQueue;

public abstract class RequestSender {

    public static void send(Request request){
        RequestQueue q = ServiceHolder.getService().getRequestQueue();
        q.add(request);
    }
}
