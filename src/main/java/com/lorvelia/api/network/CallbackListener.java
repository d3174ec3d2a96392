package com.lorvelia.api.network;

/**
 * Adds onCacheResponse on top of the two inherited interfaces. GsonRequest calls it on the main
 * thread.
 */
public interface CallbackListener<T> extends com.a.a.n.a_2, com.a.a.n.b_2<TDataResult<T>> {
	public void onCacheResponse(TDataResult<T> response);
}
