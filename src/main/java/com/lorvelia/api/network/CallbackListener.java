/*
 * Receives a request's parsed result, its error, and a result read from cache.
 */
package com.lorvelia.api.network;

public interface CallbackListener<T> extends com.android.volley.Response.ErrorListener, com.android.volley.Response.Listener<TDataResult<T>> {
	public void onCacheResponse(TDataResult<T> response);
}
