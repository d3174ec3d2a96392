/*
 * The boundary between HttpNetwork and the transport: it turns a Request into an Apache
 * HttpResponse or throws IOException.
 */
package com.lorvelia.clickstream.storage;

import java.io.IOException;

import org.apache.http.HttpResponse;

public interface HttpStack {
    HttpResponse executeRequest(Request request)throws IOException;
}
