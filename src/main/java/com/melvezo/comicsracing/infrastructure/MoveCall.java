/*
 * Lets RequestTask run a move request. getResponse calls execute, which blocks on
 * ComicsApiClient.move, so the token and request ID are set on the worker thread.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.MoveRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.MoveResponse;

class MoveCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final MoveRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	MoveCall(ComicsApiClient client, MoveRequest request) {
		this.client = client;
		this.request = request;
	}

	public MoveResponse execute() {
		return client.move(request);
	}

}
