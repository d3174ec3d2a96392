/*
 * Performs a request over HttpURLConnection and repackages the reply as an Apache
 * BasicHttpResponse, so HttpNetwork reads every stack through one interface. The steps run in a
 * fixed order: open the connection with the request's timeout, copy the request headers, set the
 * method and write any POST body, then read the status, wrap the response stream as the entity and
 * copy the response headers. All request setup has to happen before getResponseCode, which
 * connects and reads the reply.
 */
package com.lorvelia.clickstream.storage;

import android.text.TextUtils;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

public class HttpUrlConnectionStack implements HttpStack {
    @Override
    public HttpResponse executeRequest(Request request) throws IOException {
        String url =request.getUrl();
        Map<String,String> map = new HashMap<String,String>();
        // The headers are copied into a new map because getHeaders may return an unmodifiable map,
        // as the base Request does with emptyMap.
        map.putAll(request.getHeaders());
        // TextUtils.isEmpty is true for both null and "", so either value is rejected before a URL
        // is built.
        if (TextUtils.isEmpty(url))
            throw new IOException("url not null");
        //生成URL
        URL mUrl = new URL(url);
        //构造Http链接
        HttpURLConnection httpURLConnection = openConnection(mUrl,request);

        for(String key: map.keySet()){
            // Headers have to be set before applyMethod, because setRequestProperty throws
            // IllegalStateException once writing the body has connected the connection.
            httpURLConnection.setRequestProperty(key,map.get(key));
        }

        applyMethod(httpURLConnection,request);

        ProtocolVersion protocolVersion = new ProtocolVersion("HTTP",1,1);
        // getResponseCode returns -1 when the reply is not valid HTTP.
        if(httpURLConnection.getResponseCode()==-1){
            throw new IOException("Could not retrieve response code from HttpUrlConnection.");
        }
        BasicStatusLine statusLine = new BasicStatusLine(protocolVersion,httpURLConnection.getResponseCode(),httpURLConnection.getResponseMessage());
        BasicHttpResponse basicHttpResponse = new BasicHttpResponse(statusLine);
        basicHttpResponse.setEntity(createEntity(httpURLConnection));

        // Only the first value of each multi-valued header is kept; the entry with a null key
        // holds the status line and is skipped.
        for(Map.Entry<String ,List<String>> header:httpURLConnection.getHeaderFields().entrySet()){
            if(header.getKey()!=null){
                Header h = new BasicHeader(header.getKey(),header.getValue().get(0));
                basicHttpResponse.addHeader(h);
            }
        }
        return basicHttpResponse;
    }

    private HttpURLConnection openConnection(URL url,Request request)throws IOException {
        HttpURLConnection httpURLConnection= (HttpURLConnection)url.openConnection();
        // The same timeout applies to connecting and to each read, so a slow reply can take longer
        // than this in total.
        int timeoutMs = request.getTimeoutMs();
        httpURLConnection.setConnectTimeout(timeoutMs);
        httpURLConnection.setReadTimeout(timeoutMs);
        httpURLConnection.setUseCaches(false); //忽略缓存策略 强制刷新，请勿修改
        httpURLConnection.setDoInput(true);

        return httpURLConnection;
    }

    private void applyMethod(HttpURLConnection connection,Request request) throws IOException{
        // Any method value other than 0 or 1 leaves the connection's default, which is GET.
        switch(request.getMethod()){
            case 0:
                connection.setRequestMethod("GET");
                // A GET writes no body: opening the output stream would send it as a POST.
                break;
            case 1:
                connection.setRequestMethod("POST");
                writeBody(connection,request);
                break;
        }
    }

    private static HttpEntity createEntity(HttpURLConnection connection){
        BasicHttpEntity entity = new BasicHttpEntity();
        InputStream inputStream = null;
        // getInputStream throws IOException for error statuses such as 404. The error stream then
        // carries the body, or is null when there is none, in which case readEntity throws.
        try{
            inputStream = connection.getInputStream();
        }catch(IOException e){
            inputStream = connection.getErrorStream();
        }
        entity.setContent(inputStream);
        // The length is -1 when it is unknown, and PooledByteArrayOutputStream raises that to 256.
        entity.setContentLength(connection.getContentLength());
        entity.setContentEncoding(connection.getContentEncoding());
        entity.setContentType(connection.getContentType());

        return entity;

    }

     private static void writeBody(HttpURLConnection connection,Request<?> request) throws IOException{
         byte[] body = request.getBody();
         // A null body, from a null or empty params map, means nothing is written and the output
         // stream is never opened.
         if(body!=null){
             // setDoOutput must be on before getOutputStream, or the stream cannot be opened for
             // writing.
             connection.setDoOutput(true);
             connection.addRequestProperty("Content-Type",request.getBodyContentType());

             DataOutputStream out = new DataOutputStream(connection.getOutputStream());
             try {
                 out.write(body);
                 out.close();
             } catch (IOException e) {
                 // On a write failure the stream is closed and the connection disconnected before
                 // rethrowing, so the half-written connection is not reused.
                 try {
                     out.close();
                 } catch (IOException ignored) {
                 }
                 connection.disconnect();
                 throw e;
             }
         }
     }
}
