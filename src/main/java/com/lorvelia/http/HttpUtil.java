/*
 * Minimal blocking HTTP client: get appends the parameters as a query string, and post writes them
 * form-encoded in the body. Both return the response body, or "" on a non-200 status or any
 * exception. Body lines are joined without their line breaks, so "a\nb" comes back as "ab". Each
 * call blocks the calling thread for up to 15 seconds to connect and 5 minutes to read.
 */
package com.lorvelia.http;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {
    public static String get(String url, Map<String, String> params) {
        BufferedReader reader = null;
        String result = "";
        try {
            // With null params the url is used unchanged. Keys are appended as given, values
            // URL-encoded.
            if (params != null) {
                //向地址栏添加参数
                url = url +"?"+ buildQueryString(params);
            }
            URL u = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) u.openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(5 * 60 * 1000);
            conn.connect();

            int responseCode = conn.getResponseCode();
            // Any status but 200 returns "" without reading the body, so an error and an empty
            // reply look the same.
            if (responseCode != 200) {
                return result;
            }
            // The reader uses the platform's default charset; the response's declared charset is
            // not consulted.
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            // Malformed URLs, connection failures and read timeouts all end here and return
            // whatever was read so far.
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String post(String url, Map<String, String> params) {
        HttpURLConnection conn;
        PrintWriter writer = null;
        BufferedReader reader = null;
        String line = null;
        String result = "";
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15 * 1000);
            conn.setReadTimeout(5 * 60 * 1000);
            conn.setDoOutput(true);         // POST 请求必须设置为 true
            conn.setDoInput(true);

            // getOutputStream opens the connection, so no explicit connect is needed.
            writer = new PrintWriter(conn.getOutputStream());
            // A null params map makes buildQueryString throw, and the catch below turns that into
            // a "" result.
            String queryString = buildQueryString(params);
            writer.print(queryString);
            writer.flush();

            int responseCode = conn.getResponseCode();
            if (responseCode != 200) {
                return result;
            }
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            while ((line = reader.readLine()) != null) {
                result += line;
            }
        } catch (Exception e) {
            System.out.println("发送 POST 请求出现异常！" + e);
            e.printStackTrace();
        } finally {
            // A failure while closing is printed, and the result is still returned.
            try {
                if (writer != null) {
                    writer.close();
                }
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String buildQueryString(Map<String, String> params) {
        StringBuffer sb = new StringBuffer();
        for (Map.Entry<String, String> param : params.entrySet()) {
            String key = param.getKey();
            String value = param.getValue();
            try {
                sb.append("&").append(key + "=").append(URLEncoder.encode(value, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // UTF-8 is always supported, so this line is not reached in practice.
                throw new IllegalStateException(e);
            }
        }
        // Removes the leading "&": {a=1, b=2} builds "&a=1&b=2" and returns "a=1&b=2". An empty
        // map gives "". Pair order follows the map's iteration order. Values are URL-encoded
        // (UTF-8), so {q="a&b c"} gives "q=a%26b+c".
        return sb.toString().replaceFirst("&", "");
    }
}
