package com.lorvelia.clickstream.storage;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lorvelia.clickstream.entity.Data;
import com.lorvelia.clickstream.entity.IFormData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

/**
 * Sends its form parts as multipart/form-data and parses the JSON reply into Data<T> using the
 * given Type, like GsonRequest.
 */
public class DataRequest<T> extends Request<Data<T>> {

    private static final String BOUNDARY = "----ClickStreamFormBoundary7MA4YWxk";

    private List<IFormData> parts;
    private Type type;
    private Gson gson;

    public DataRequest(List<IFormData> parts, int method, Type type, Listener<Data<T>> listener) {
        super("http://mobileapi.example/index.php", 20000, method, listener);
        this.parts = parts;
        this.type = type;
        this.gson = new Gson();
    }

    /**
     * The parts go in the body, so there are no plain params.
     */
    @Override
    public Map<String, String> getParams() {
        return null;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            for (IFormData part : parts) {
                StringBuilder head = new StringBuilder();
                head.append("--").append(BOUNDARY).append("\r\n");
                head.append("Content-Disposition: form-data; name=\"").append(part.getName()).append('"');
                if (part.getFileName() != null) {
                    head.append("; filename=\"").append(part.getFileName()).append('"');
                }
                head.append("\r\n");
                head.append("Content-Type: ").append(part.getMimeType()).append("; charset=UTF-8\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(part.getData());
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return out.toByteArray();
    }

    /**
     * A reply that parses becomes the result; malformed JSON leaves the request deliverable, so
     * the listener gets onError.
     */
    @Override
    public void parseNetworkResponse(NetworkResponse response) {
        try {
            Data<T> data = gson.fromJson(new String(response.data, "UTF-8"), type);
            setDeliverable(false);
            setResult(data);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            setDeliverable(true);
        }
    }
}
