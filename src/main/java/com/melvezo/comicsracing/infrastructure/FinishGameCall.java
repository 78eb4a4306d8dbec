/*
 * Lets RequestTask run a finish-game request. getResponse calls execute, which blocks on
 * ComicsApiClient.finishGame, and that method posts to the endpoint named Finish.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.FinishGameRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.FinishGameResponse;

class FinishGameCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final FinishGameRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	FinishGameCall(ComicsApiClient client, FinishGameRequest request) {
		this.client = client;
		this.request = request;
	}

	public FinishGameResponse execute() {
		return client.finishGame(request);
	}

}
