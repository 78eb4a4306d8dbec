/*
 * Lets RequestTask run a start request. getResponse calls execute, which blocks on
 * ComicsApiClient.start, so the token and request ID are set when the worker runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.StartRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.StartResponse;

class StartCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final StartRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	StartCall(ComicsApiClient client, StartRequest request) {
		this.client = client;
		this.request = request;
	}

	public StartResponse execute() {
		return client.start(request);
	}

}
