/*
 * Lets RequestTask run a find-game request. getResponse calls execute, which blocks on
 * ComicsApiClient.findGame, so the stored token is attached when the worker runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.FindGameRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.FindGameResponse;

class FindGameCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final FindGameRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	FindGameCall(ComicsApiClient client, FindGameRequest request) {
		this.client = client;
		this.request = request;
	}

	public FindGameResponse execute() {
		return client.findGame(request);
	}

}
