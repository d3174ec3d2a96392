/*
 * Holds one process-wide Volley queue, created lazily from the application and replaced or stopped
 * on demand. It also keeps a shared header map and sends a relogin broadcast. The static
 * application must be set before the first queued request or broadcast, since both of them use it.
 */
package com.lorvelia.api.network;

import android.app.Application;
import android.content.Intent;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import java.util.HashMap;
import java.util.Map;

public class ApiClient {
	public static Application application;

	private static RequestQueue requestQueue;

	/**
	 * http请求的头
	 */
	private static Map<String, String> headers = new HashMap<String, String>();

	/**
	 * http头
	 */
	public static Map<String, String> getHeaders() {
		return headers;
	}

	/**
	 * 添加http头
	 */
	public static void addHeader(String key, String value) {
		headers.put(key, value);
	}

	/**
	 * 把请求加入队列 此方法可在子线程调用
	 */
	public static synchronized Request addToRequestQueue(Request request) {
		// Creation happens under the class lock, so concurrent first calls build only one queue.
		if (requestQueue == null) {
			ApiClient.setRequestQueue(com.android.volley.toolbox.Volley.newRequestQueue(application));
		}
		return requestQueue.add(request);
	}

	/**
	 * 释放掉队列
	 */
	public static synchronized void releaseQueue() {
		if (requestQueue != null) {
			requestQueue.stop();
			requestQueue = null;
		}
	}

	/**
	 * 设置请求队列，如果再不需要队列，请手动调用releaseQueue方法关闭，
	 * 以释放线程资源，否则该队列将一直存在（线程不会销毁），而且是唯一的队列
	 * 
	 * @param requestQueue
	 *            {@link RequestQueue}
	 */
	public static synchronized void setRequestQueue(RequestQueue requestQueue) {
		// The current queue is stopped before the new one takes its place and is started.
		if(requestQueue!=null)
		releaseQueue();
		ApiClient.requestQueue = requestQueue;
		requestQueue.start();
	}

	public static void sendReloginBroadcast(String msg) {
		Intent intent = new Intent();
		// Receivers listen for action "relogin" and read the text from extra "msg".
		intent.setAction("relogin");
		intent.putExtra("msg", msg);
		application.sendBroadcast(intent);
	}
}
