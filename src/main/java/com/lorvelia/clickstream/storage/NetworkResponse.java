package com.lorvelia.clickstream.storage;

import java.util.Map;

/**
 * HttpNetwork creates this only for 200 or 204 replies. data holds the whole body, and headers
 * keeps one value per name.
 */
public class NetworkResponse {
    /** The HTTP status code. */
    public final int statusCode;

    /** Raw data from this response. */
    public final byte[] data;

    /** Response headers. */
    public final Map<String, String> headers;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers) {
        this.statusCode = statusCode;
        this.data = data;
        this.headers = headers;
    }
}
