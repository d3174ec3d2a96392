/*
 * Sends a list of form parts as a multipart/form-data body and leaves the JSON reply to
 * GsonRequest, which reads it as Data<T> by the given Type. getBodyContentType and getBody must
 * use the same boundary for the server to split the parts.
 */
package com.lorvelia.clickstream.storage;

import com.lorvelia.clickstream.entity.Data;
import com.lorvelia.clickstream.entity.IFormData;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * Sends its form parts as multipart/form-data (no plain params) and parses the JSON reply into
 * Data<T> using the given Type, as GsonRequest does.
 */
public class DataRequest<T> extends GsonRequest<T> {

    /**
     * The boundary separates the parts, so it must not appear inside any part's data, or the
     * server would split the body in the wrong place.
     */
    private static final String BOUNDARY = "----ClickStreamFormBoundary7MA4YWxk";

    private List<IFormData> parts;

    public DataRequest(List<IFormData> parts, int method, Type type, Listener<Data<T>> listener) {
        // null is passed as the plain params. Only the form parts go into the body.
        super(null, method, type, listener);
        this.parts = parts;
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
                // A filename is added only to parts that have one, so plain value parts are sent
                // as ordinary form fields.
                if (part.getFileName() != null) {
                    head.append("; filename=\"").append(part.getFileName()).append('"');
                }
                head.append("\r\n");
                head.append("Content-Type: ").append(part.getMimeType()).append("; charset=UTF-8\r\n\r\n");
                out.write(head.toString().getBytes("UTF-8"));
                out.write(part.getData());
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing delimiter ends with "--", which marks the end of the last part. With an
            // empty list, the body is only this line.
            out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            // After an error, the bytes written so far are still returned, so the body may be cut
            // short.
            e.printStackTrace();
        }
        return out.toByteArray();
    }
}
