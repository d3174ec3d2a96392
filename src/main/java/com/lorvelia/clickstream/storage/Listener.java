/*
 * A callback pair for one request: onResponse receives the parsed result and onError signals a
 * failure without details; each delivery runnable calls exactly one of the two.
 */
package com.lorvelia.clickstream.storage;

public interface Listener<T> {
    public void onResponse(T t);
    public void onError();
}
