/*
 * Receives the result of an asynchronous call, on the worker thread.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;

public interface ResponseCallback<T extends BaseResponse> {
	public void onResponse(T response);
	
}
