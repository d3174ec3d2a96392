/*
 * Form part whose payload is a string, sent as text/plain and encoded to bytes again on each
 * getData call.
 */
package com.lorvelia.clickstream.entity;

import java.io.UnsupportedEncodingException;

public class StringData implements IFormData {
	public String stringData;
	private String name;
	private String fileName;

	public StringData(String name, String value, String fileName) {
		this.stringData = value;
		this.name = name;
		this.fileName = fileName;
	}

	@Override
	public byte[] getData() {
		byte[] bt = null;
		try {
			// Every Java platform must support UTF-8, so the fallback to the default charset is
			// not expected to run. A null stringData throws here.
			bt = stringData.getBytes("UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			bt = stringData.getBytes();
		}
		return bt;
	}

	@Override
	public String getMimeType() {
		return "text/plain";
	}

	@Override
	public String getName() {
		return name;
	}

	@Override
	public String getFileName() {
		return fileName;
	}
}
