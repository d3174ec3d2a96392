/*
 * Two-outcome callback in which success and failure each deliver a type value and its data.
 */
package com.lorvelia.steward.core;

public interface DataCallback<T, K> {

	public void onSuccess(T type, K data);

	public void onFailure(T type, K data);
}
