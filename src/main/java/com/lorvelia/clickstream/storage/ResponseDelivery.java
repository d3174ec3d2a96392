package com.lorvelia.clickstream.storage;

/**
 * Both methods are called on a dispatcher thread and must hand off the callback rather than run it
 * there.
 */
public interface ResponseDelivery {
    /**
     *  Posts a parsed response from the network on the delivery.
     * @param request 执行过网络请求的request
     */
    public void postResponse(Request<?> request);

    /**
     * Posts a network error on the delivery.
     * @param request 执行过网络请求的request
     */
    public void postError(Request<?> request);
}
