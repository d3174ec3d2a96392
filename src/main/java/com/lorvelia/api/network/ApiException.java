/*
 * Carries a server error result as a Volley error: its message is the result's data, and
 * errorResult keeps the whole result.
 */
package com.lorvelia.api.network;

import com.android.volley.VolleyError;

public class ApiException extends VolleyError{
	public TErrorResult errorResult;

	public ApiException(TErrorResult errorResult) {
		super(errorResult.getData());
		this.errorResult = errorResult;
	}

}
