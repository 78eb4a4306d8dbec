/*
 * Lets RequestTask run a create-game request. getResponse calls execute, which blocks on
 * ComicsApiClient.createGame, so the token and request ID are filled in on the worker thread.
 */
package com.melvezo.comicsracing.infrastructure;

import com.melvezo.comicsracing.infrastructure.requests.CreateGameRequest;
import com.melvezo.comicsracing.infrastructure.responses.BaseResponse;
import com.melvezo.comicsracing.infrastructure.responses.CreateGameResponse;

class CreateGameCall implements ResponseSupplier {

	final ComicsApiClient client;
	private final CreateGameRequest request;

	@Override
	public BaseResponse getResponse() {
		return execute();
	}

	CreateGameCall(ComicsApiClient client, CreateGameRequest request) {
		this.client = client;
		this.request = request;
	}

	public CreateGameResponse execute() {
		return client.createGame(request);
	}

}
