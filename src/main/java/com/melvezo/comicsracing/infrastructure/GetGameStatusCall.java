/*
 * Lets RequestTask run a game-status query. getResponse calls execute, which blocks on
 * ComicsApiClient.getGameStatus, so the stored token and request ID are set when the worker thread
 * runs it.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.GetGameStatusRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.GetGameStatusResponse;

class GetGameStatusCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final GetGameStatusRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	GetGameStatusCall(ComicsApiClient client, GetGameStatusRequest request) {
		this.client = client;
		this.request = request;
	}

	public GetGameStatusResponse execute() {
		return client.getGameStatus(request);
	}

}
