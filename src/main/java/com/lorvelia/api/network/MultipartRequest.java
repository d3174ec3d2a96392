/*
 * POST request whose body is multipart/form-data built from a list of Parts. Each part is written
 * with its name, an optional filename, its content type and its bytes between boundary lines. The
 * reply is handled as in GsonRequest.
 */
package com.lorvelia.api.network;

import com.android.volley.AuthFailureError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.List;

/**
 * 上传文件
 */
public class MultipartRequest<T> extends GsonRequest<T> {

	private List<Part> parts;

	public MultipartRequest(String url, List<Part> parts,
			CallbackListener<T> listener, Type type) {
		// Params are null, so form fields travel only as parts.
		super(url, null, listener, type);

		this.parts = parts;

	}

	@Override
	public String getBodyContentType() {
		// The boundary here must stay in sync with the delimiters written in getBody(). Each delimiter
		// is "--" plus this boundary, and the closing one adds a trailing "--".
		StringBuilder sb = new StringBuilder("multipart/form-data; ");
		sb.append("boundary=");
		sb.append("---------------------------7d931c5d043e");
		return sb.toString();
	}

	@Override
	public byte[] getBody() throws AuthFailureError {
		if (parts == null || parts.isEmpty()) {
			// No parts means no body at all.
			return null;
		}
		int size = parts.size();

		Part part;
		StringBuilder sb;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try {
			for (int i = 0; i < size; i++) {
				part = parts.get(i);
				sb = new StringBuilder();
				sb.append("-----------------------------7d931c5d043e");
				sb.append("\r\n");

				sb.append("Content-Disposition: form-data;");
				sb.append("name=\"").append(part.getName());
				// A filename is written only for parts that have one, such as image parts; text
				// parts have none.
				if (part.getFileName() != null) {
					sb.append("\";").append("filename=\"")
							.append(part.getFileName());
				}

				sb.append("\"\r\n");
				sb.append("Content-Type:")
						.append(part.getContentType())
						.append("\r\n\r\n");
				baos.write(sb.toString().getBytes(getParamsEncoding()));
				// A part's AuthFailureError, such as an image that can't be decoded, propagates
				// out of getBody.
				baos.write(part.getBody());

				baos.write("\r\n".getBytes(getParamsEncoding()));
			}
			baos.write(("-----------------------------7d931c5d043e--\r\n")
					.getBytes(getParamsEncoding()));

		} catch (IOException e) {
			e.printStackTrace();
		}
		return baos.toByteArray();
	}
}
