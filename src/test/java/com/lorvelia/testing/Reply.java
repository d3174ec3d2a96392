package com.lorvelia.testing;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.lorvelia.api.network.ApiException;
import com.lorvelia.api.network.CallbackListener;
import com.lorvelia.api.network.TDataResult;

/** Catches what a request's callback gets from the backend stand-in. */
public final class Reply<T> implements CallbackListener<T> {
    private TDataResult<T> result;
    private VolleyError error;

    @Override
    public void onResponse(TDataResult<T> response) {
        result = response;
    }

    @Override
    public void onCacheResponse(TDataResult<T> response) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        this.error = error;
    }

    /** The success reply, once it arrived; fails on an error. */
    public TDataResult<T> result() {
        Backend.await(() -> result != null || error != null);
        assertNull(String.valueOf(error), error);
        return result;
    }

    public T data() {
        return result().getData();
    }

    /** The error the callback got, once it arrived: the server's own, as the app parses it. */
    public ApiException failure() {
        Backend.await(() -> result != null || error != null);
        assertTrue("expected an error, got " + result, error instanceof ApiException);
        return (ApiException) error;
    }
}
