/*
 * Text multipart part: null or empty text is sent as an empty body, and the text is encoded with
 * the given charset, or utf-8 when that is null.
 */
package com.lorvelia.api.network;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;

/**
 * 文本的部分
 * 
 * 
 */
public class TextPart extends BasePart {
	public static final String CONTENT_TYPE_DEFAULT = "text/plain";

	private String text;

	/**
	 * 设置文本的部分
	 * 
	 */
	public TextPart(String name, String text, String charset) {
		super(name, null, charset);
		this.text = text;
		if (TextUtils.isEmpty(this.text)) {
			this.text="";
		}
	}

	@Override
	public String getContentType() {
		return CONTENT_TYPE_DEFAULT;
	}

	@Override
	public byte[] getBody() throws com.android.volley.AuthFailureError {
		try {
			return encode(text);
		} catch (UnsupportedEncodingException e) {
			// An unknown charset name surfaces as AuthFailureError, the one checked error getBody
			// may throw.
			throw new com.android.volley.AuthFailureError(e.getMessage(), e);
		}
	}

}
