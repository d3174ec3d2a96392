/*
 * Describes one form part by its MIME type, payload bytes, field name and file name.
 */
package com.lorvelia.clickstream.entity;

public abstract interface IFormData {
	public abstract String getMimeType();

	public abstract byte[] getData();

	public abstract String getName();

	public abstract String getFileName();
}
