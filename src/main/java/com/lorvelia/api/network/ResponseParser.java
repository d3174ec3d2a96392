package com.lorvelia.api.network;

import com.a.a.n;

import java.lang.reflect.Type;

/**
 * Called by GsonRequest only when errorCode is 0. The returned value becomes the request's result
 * as is.
 */
public interface ResponseParser<T> {
	public n<TDataResult<T>> dispose(String jsonString,
                                     com.a.a.i response, Type type);
}
