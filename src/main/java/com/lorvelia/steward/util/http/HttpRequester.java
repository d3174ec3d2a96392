/*
 * Performs each request as one blocking HttpURLConnection exchange on a new thread. execute builds
 * the query or body from the fields, sends it, rejects any status but 200 and reads the body
 * through NetworkUtil. send then parses that text and posts the outcome to the activity's main
 * thread. encodeForm and writeMultipart both skip the url and requestype entries through
 * isFormField, so those two steer the request without being transmitted. Only the two constants
 * are shared between calls.
 */
package com.lorvelia.steward.util.http;

import android.app.Activity;
import android.util.Log;

import com.lorvelia.steward.entity.bean.FileItem;
import com.lorvelia.util.NetworkUtil;

import org.json.JSONObject;

import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * Sends a RequestParams request on a thread of its own and hands the JSON reply to the callback
 * on the activity's main thread. A GET carries the fields in the query; a POST sends them as a
 * form, or as multipart/form-data when there are files. A reply other than 200 or one that is not
 * a JSON object is a failure. The tag only names the request in the log.
 */
public class HttpRequester {

    private static final String TAG = "HttpRequester";
    /**
     * Declared in the Content-Type header, written as "--" plus this before each part, and as "--"
     * plus this plus "--" after the last part, so all three uses must stay the same string.
     */
    private static final String BOUNDARY = "----StewardFormBoundary";

    /**
     * Returns at once; later exactly one of the callback's methods runs, on the main thread of
     * activity, which must not be null.
     */
    public void send(final RequestParams params, final JsonCallback callback, final Activity activity, final String tag) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final String body = execute(params);
                    Log.d(TAG, tag + " <- " + body);
                    // Parsing happens on the worker thread, so a body that is not a JSON object,
                    // such as an array or an HTML page, throws here and is reported through
                    // onFailure.
                    final JSONObject json = new JSONObject(body);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(json, body);
                        }
                    });
                } catch (final Exception e) {
                    Log.w(TAG, tag + " failed", e);
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e, e.getMessage());
                        }
                    });
                }
            }
        }).start();
    }

    public void request(RequestParams params, JsonCallback callback, Activity activity, String tag) {
        send(params, callback, activity, tag);
    }

    private String execute(RequestParams params) throws IOException {
        Map<String, String> fields = params.getFields();
        String url = fields.get("url");
        // Compared ignoring case, so "POST" and "post" both mean POST; any other value, or none,
        // means GET.
        boolean post = "post".equalsIgnoreCase(fields.get("requestype"));
        String form = encodeForm(fields);
        if (!post && form.length() > 0) {
            url = url + (url.contains("?") ? "&" : "?") + form;
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // 15 s to connect and 30 s to read; a timeout is an IOException that send reports as a
        // failure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        try {
            if (post) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                DataOutputStream out;
                if (params.getFiles().isEmpty()) {
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                    out = new DataOutputStream(connection.getOutputStream());
                    out.write(form.getBytes("UTF-8"));
                } else {
                    connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                    out = new DataOutputStream(connection.getOutputStream());
                    writeMultipart(out, fields, params.getFiles());
                }
                out.flush();
                out.close();
            }
            // Waits for the reply's status; on a POST the body has been written and the stream
            // closed just before.
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " for " + url);
            }
            return new NetworkUtil().readStream(connection.getInputStream());
        } finally {
            connection.disconnect();
        }
    }

    private static boolean isFormField(String key) {
        return !"url".equals(key) && !"requestype".equals(key);
    }

    private String encodeForm(Map<String, String> fields) throws UnsupportedEncodingException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!isFormField(field.getKey())) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            // A null value is sent as empty: fields q=null and n="a b" encode as "q=&n=a+b".
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue() == null ? "" : field.getValue(), "UTF-8"));
        }
        return form.toString();
    }

    private void writeMultipart(DataOutputStream out, Map<String, String> fields, Map<String, FileItem> files)
            throws IOException {
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (!isFormField(field.getKey())) {
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + field.getKey()
                    + "\"\r\n\r\n").getBytes("UTF-8"));
            out.write((field.getValue() == null ? "" : field.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        for (Map.Entry<String, FileItem> file : files.entrySet()) {
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + file.getKey()
                    + "\"; filename=\"" + file.getValue().getFileName()
                    + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // The file is copied from its path in 4096-byte chunks rather than read whole; a file
            // that cannot be opened throws, and the request fails.
            InputStream in = new FileInputStream(file.getValue().getPath());
            try {
                byte[] buffer = new byte[4096];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes("UTF-8"));
        }
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
    }
}
