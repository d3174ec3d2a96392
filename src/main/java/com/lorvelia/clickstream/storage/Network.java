/*
 * Turns a Request into a NetworkResponse and signals any failure by throwing; HttpNetwork is the
 * implementation in this package.
 */
package com.lorvelia.clickstream.storage;

public interface Network {
    NetworkResponse performRequest(Request request)throws Exception;
}
