/*
 * Builds the default stack, HttpURLConnection under HttpNetwork with a single dispatcher thread,
 * and starts it, so the returned queue is already processing requests.
 */
package com.lorvelia.clickstream.storage;

public class RequestQueueFactory {
    public static RequestQueue newRequestQueue(){
        HttpNetwork network = new HttpNetwork(new HttpUrlConnectionStack());
        RequestQueue queue = new RequestQueue(network);
        queue.start();
        return  queue;
    }
}
