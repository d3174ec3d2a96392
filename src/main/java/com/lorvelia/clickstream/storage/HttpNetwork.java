/*
 * Runs a request through an HttpStack and turns the reply into a NetworkResponse holding the
 * status code, the whole body as bytes and a header map with one value per name. The body is
 * copied through buffers borrowed from a shared ByteArrayPool, so reads reuse arrays across
 * requests. A status other than 200 or 204, and each listed I/O failure, ends as a plain Exception
 * with a short message, which NetworkDispatcher turns into an error delivery.
 */
package com.lorvelia.clickstream.storage;

import android.os.SystemClock;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.conn.ConnectTimeoutException;

public class HttpNetwork implements Network {

    protected final HttpStack httpStack;

    protected final ByteArrayPool byteArrayPool;

    private static  int defaultTimeoutMs = 3000;

    /**
     * This value becomes the pool's limit: a returned buffer larger than 4096 bytes is dropped,
     * and the pool keeps at most that many idle bytes in total.
     */
    private static int defaultPoolSize = 4096;


    public HttpNetwork(HttpStack httpStack){
        this(httpStack,new ByteArrayPool(defaultPoolSize));
    }

    public HttpNetwork(HttpStack stack,ByteArrayPool pool){
        httpStack = stack;
        byteArrayPool = pool;
    }

    @Override
    public NetworkResponse performRequest(Request request)throws Exception {

        long start = SystemClock.elapsedRealtime();
        byte[] responseContents = null;
        Map<String,String> responseHeaders = new  HashMap<String, String >();
        try{

            Map<String ,String > headers = new HashMap<String, String>();
            HttpResponse httpResponse = httpStack.executeRequest(request);
            StatusLine statusLine = httpResponse.getStatusLine();

            int statusCode = statusLine.getStatusCode();
            responseHeaders =parseHeaders(httpResponse.getAllHeaders());

            // The body is read before the status check, so the entity is consumed and its stream
            // released even for error statuses.
            responseContents = readEntity(httpResponse.getEntity());
            if(statusCode!=200 && statusCode!=204){
                // This throw is inside the try, so it is caught below and rewrapped with the
                // generic io message.
                throw new IOException();
            }
            return new NetworkResponse(statusCode,responseContents,responseHeaders);
        }catch(SocketTimeoutException e){
            throw new  Exception("SocketTimeoutException 异常");
        }catch(ConnectTimeoutException e){
            throw new  Exception("ConnectTimeoutException 异常");
        }catch(MalformedURLException e){
            throw new  Exception("MalformedURLException 异常");
        }catch(IOException e){
            throw new  Exception("io 异常");
        }


    }

    private byte[] readEntity(HttpEntity entity) throws IOException {
        // getContentLength is -1 when the length is unknown; the stream raises any size below 256
        // to 256.
        PooledByteArrayOutputStream bytes =
                new PooledByteArrayOutputStream(byteArrayPool, (int) entity.getContentLength());
        byte[] buffer = null;
        try {
            InputStream in = entity.getContent();
            if (in == null) {
                throw new IOException("zgy error");
            }
            // The 1024-byte buffer comes from the pool and may be longer; each read fills at most
            // buffer.length bytes.
            buffer = byteArrayPool.getBuf(1024);
            int count;
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            // toByteArray returns a trimmed copy, so the returned bytes do not share the pooled
            // backing array that is released in finally.
            return bytes.toByteArray();
        } finally {
            try {
                // Close the InputStream and release the resources by "consuming the content".
                entity.consumeContent();
            } catch (IOException e) {
                // This can happen if there was an exception above that left the entity in
                // an invalid state.
            }
            // buffer is still null if getContent failed or threw, and returnBuf ignores null.
            byteArrayPool.returnBuf(buffer);
            // close hands the stream's backing array back to the pool.
            bytes.close();
        }
    }

    /**
     * Converts Headers[] to Map<String, String>.
     */
    private static Map<String, String> parseHeaders(Header[] headers) {
        Map<String, String> result = new HashMap<String, String>();
        // If a header name appears more than once, the last value seen wins.
        for (int i = 0; i < headers.length; i++) {
            result.put(headers[i].getName(), headers[i].getValue());
        }
        return result;
    }
}
