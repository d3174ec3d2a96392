package com.lorvelia.api.network;

/**
 * 定义一个需要上传的部分，文字或文件
 *
 */
public interface Part {

	/**
	 * 参数名
	 */
	public String getName();

	/**
	 * 文件名
	 */
	public String getFileName();

	/**
	 * 获取part部分的Content-Type
	 */
	public String getContentType();

	/**
	 * 获取part主体部分byte流
	 */
	public byte[] getBody() throws com.android.volley.AuthFailureError;

}
