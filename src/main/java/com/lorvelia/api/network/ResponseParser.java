/*
 * Lets a caller replace Gson parsing of successful replies; its Response becomes the request's
 * result.
 */
package com.lorvelia.api.network;

import com.android.volley.NetworkResponse;
import com.android.volley.Response;

import java.lang.reflect.Type;

public interface ResponseParser<T> {
	public Response<TDataResult<T>> dispose(String jsonString,
                                     NetworkResponse response, Type type);
}
