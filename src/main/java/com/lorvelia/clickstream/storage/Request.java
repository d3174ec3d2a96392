package com.lorvelia.clickstream.storage;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * Base request. Subclasses supply params and parsing, and the priority queue orders requests by
 * priority, then by sequence.
 */
public abstract class Request<T> implements Comparable{
    private int timeoutMs;
    private int method;
    private String url;
    private  Listener<T> listener;
    private boolean deliverable;
    private T result;

    /**
     * This is boxed, so comparing a request before setSequence throws NullPointerException.
     * RequestQueue.add sets it first.
     */
    private Integer sequence;

    public Request(String url,int timeoutMs,int method,Listener listener){
        this.url = url;
        this.timeoutMs = timeoutMs;
        this.method = method;
        this.listener = listener;
        // Starts out deliverable, so a request that is never parsed reports an error rather than a
        // null result.
        deliverable = true;
    }

    public int getMethod(){
        return method;
    }

    public Map<String, String > getHeaders(){
        return Collections.emptyMap();
    }

    public abstract Map<String, String > getParams();

    public String getUrl() {
        return url;
    }

    public int getTimeoutMs(){
        return timeoutMs;
    }

    /**
     * true when the error callback is delivered instead of the result
     */
    public boolean isDeliverable() {
        return deliverable;
    }

    public void setDeliverable(boolean deliverable) {
        this.deliverable = deliverable;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public abstract void parseNetworkResponse(NetworkResponse response);

    /**
     * Returns the raw POST or PUT body to be sent.
     *
     * 返回将要被发送的纯文本或PUT body。
     * By default, the body consists of the request parameters in
     * application/x-www-form-urlencoded format. When overriding this method,
     * consider overriding {@link #getBodyContentType()} as well to match
     * the new body format.
     *
     * <p>Note that this method may be called on a background thread; do not
     * modify any base members that would not be thread-safe to do so in the
     * background.
     */
    public byte[] getBody() {
        // Null or empty params give a null body, and writeBody then sends nothing.
        Map<String, String> params = getParams();
        if (params != null && params.size() > 0) {
            return encodeParams(params);
        }
        return null;
    }

    /**
     * Converts <code>params</code> into an application/x-www-form-urlencoded encoded string.
     */
    private byte[] encodeParams(Map<String, String> params) {
        byte[] bodyContent = null;
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Every pair ends with '&', including the last, so {a=1} encodes as "a=1&". Pair order
            // follows the map's iteration order.
            for (String key : params.keySet()) {
                encodedParams.append(URLEncoder.encode(key, "UTF-8"));
                encodedParams.append('=');
                // A null value makes URLEncoder.encode throw NullPointerException.
                encodedParams.append(URLEncoder.encode(params.get(key), "UTF-8"));
                encodedParams.append('&');
            }
            String result = encodedParams.toString();
            bodyContent = result.getBytes("UTF-8");
        } catch (UnsupportedEncodingException uee) {
            uee.printStackTrace();
            new RuntimeException("Encoding not supported: " + uee);
        }
        return bodyContent;
    }

    /**
     * Returns the content type of the POST or PUT body.
     */
    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=UTF-8";
    }

    /**
     * ask listener the response
     */
    public void deliverResponse(T response){
        if(listener!=null)
            listener.onResponse(response);
    }

    public void deliverError(){
        if(listener!=null){
            listener.onError();
        }
    }

    @Override
    public int compareTo(Object another) {
        return comparePriority((Request<T>) another);
    }

    /**
     * set the request order number
     */
    public final void setSequence(int sequence){
        this.sequence = sequence;
    }


    public Priority getPriority() {
        return Priority.NORMAL;
    }


    /**
     * Higher priority sorts first. Comparing HIGH with NORMAL gives 1 - 2 = -1, so HIGH leaves the
     * queue first. With equal priority, the lower sequence, meaning the earlier add, goes first.
     */
    public int comparePriority(Request<T> other){
        Priority left = this.getPriority();
        Priority right = other.getPriority();
        // If both requests have the same priority, just perform a FIFO comparison.
        return left == right ? sequence - other.sequence : right.ordinal() - left.ordinal();
    }

    /**
     * Declaration order is the rank, so reordering these constants changes the queue order.
     */
    public enum Priority{
        LOW,
        NORMAL,
        HIGH,
        IMMEDIATE
    }

}
